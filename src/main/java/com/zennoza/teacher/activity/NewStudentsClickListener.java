/*
 * ButterKnife debounced click binding for the new students screen. Rapid repeat clicks are dropped
 * by DebouncingOnClickListener, and each accepted click calls onViewClicked on the target
 * activity.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class NewStudentsClickListener extends DebouncingOnClickListener {
    final NewStudentsActivity target;
    final NewStudentsActivity_ViewBinding binding;

    NewStudentsClickListener(NewStudentsActivity_ViewBinding newStudentsActivity_ViewBinding, NewStudentsActivity newStudentsActivity) {
        this.binding = newStudentsActivity_ViewBinding;
        this.target = newStudentsActivity;
    }

    @Override
    public final void doClick(View view) {
        this.target.onViewClicked();
    }
}
