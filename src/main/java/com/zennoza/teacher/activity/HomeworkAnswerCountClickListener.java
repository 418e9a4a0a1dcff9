/*
 * Extends Butter Knife's DebouncingOnClickListener, so rapid repeat taps are dropped, and forwards
 * each accepted click to the activity's onViewClicked; the binding reference is not used here.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class HomeworkAnswerCountClickListener extends DebouncingOnClickListener {
    final HomeworkAnswerCountActivity_ViewBinding binding;
    final HomeworkAnswerCountActivity activity;

    HomeworkAnswerCountClickListener(HomeworkAnswerCountActivity_ViewBinding binding, HomeworkAnswerCountActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onViewClicked();
    }
}
