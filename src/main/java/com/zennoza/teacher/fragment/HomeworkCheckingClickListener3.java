/*
 * Click handler bound for HomeworkCheckingFragment; each click is sent on to the fragment's
 * onViewClicked with the clicked view.
 */
package com.zennoza.teacher.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class HomeworkCheckingClickListener3 extends DebouncingOnClickListener {
    final HomeworkCheckingFragment_ViewBinding binding;
    final HomeworkCheckingFragment fragment;

    HomeworkCheckingClickListener3(HomeworkCheckingFragment_ViewBinding binding, HomeworkCheckingFragment fragment) {
        super();
        this.binding = binding;
        this.fragment = fragment;
    }

    /**
     * The DebouncingOnClickListener base calls doClick only once for a burst of rapid clicks, so
     * onViewClicked is not run twice.
     */
    @Override
    public final void doClick(View view) {
        this.fragment.onViewClicked(view);
    }

}
