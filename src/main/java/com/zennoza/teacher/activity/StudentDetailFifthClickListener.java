/*
 * Passes a debounced click on one of the student detail views to the activity's shared onClick,
 * handing over the view so the activity can branch on it.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class StudentDetailFifthClickListener extends DebouncingOnClickListener {
    final StudentDetailActivity_ViewBinding binding;
    final StudentDetailActivity activity;

    StudentDetailFifthClickListener(StudentDetailActivity_ViewBinding studentDetailActivity_ViewBinding, StudentDetailActivity studentDetailActivity) {
        this.binding = studentDetailActivity_ViewBinding;
        this.activity = studentDetailActivity;
    }

    @Override
    public final void doClick(View view) {
        // Reached only for clicks the debouncing base class lets through, not for every tap.
        this.activity.onClick(view);
    }
}
