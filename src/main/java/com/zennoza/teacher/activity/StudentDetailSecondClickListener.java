/*
 * Connects one bound student detail view to the activity's common onClick through Butterknife's
 * debouncing listener, so the activity sees the click along with the view that was clicked.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class StudentDetailSecondClickListener extends DebouncingOnClickListener {
    final StudentDetailActivity_ViewBinding binding;
    final StudentDetailActivity activity;

    StudentDetailSecondClickListener(StudentDetailActivity_ViewBinding studentDetailActivity_ViewBinding, StudentDetailActivity studentDetailActivity) {
        this.binding = studentDetailActivity_ViewBinding;
        this.activity = studentDetailActivity;
    }

    @Override
    public final void doClick(View view) {
        // The debouncing base class decides whether this call happens; bursts of taps produce one
        // call.
        this.activity.onClick(view);
    }
}
