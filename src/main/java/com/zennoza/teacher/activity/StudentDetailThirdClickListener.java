/*
 * Delivers a debounced click from a student detail view to StudentDetailActivity.onClick, which
 * receives the clicked view and so handles several buttons in one place.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class StudentDetailThirdClickListener extends DebouncingOnClickListener {
    final StudentDetailActivity_ViewBinding binding;
    final StudentDetailActivity activity;

    StudentDetailThirdClickListener(StudentDetailActivity_ViewBinding studentDetailActivity_ViewBinding, StudentDetailActivity studentDetailActivity) {
        this.binding = studentDetailActivity_ViewBinding;
        this.activity = studentDetailActivity;
    }

    @Override
    public final void doClick(View view) {
        // Quick repeat taps are filtered out by the base class before this forwarding runs.
        this.activity.onClick(view);
    }
}
