/*
 * Routes a debounced click to StudentDetailActivity.onClick, the single entry point the detail
 * screen uses for its clickable views, with the clicked view as the argument.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class StudentDetailFourthClickListener extends DebouncingOnClickListener {
    final StudentDetailActivity_ViewBinding binding;
    final StudentDetailActivity activity;

    StudentDetailFourthClickListener(StudentDetailActivity_ViewBinding studentDetailActivity_ViewBinding, StudentDetailActivity studentDetailActivity) {
        this.binding = studentDetailActivity_ViewBinding;
        this.activity = studentDetailActivity;
    }

    @Override
    public final void doClick(View view) {
        // Quick repeat taps are absorbed by the debouncing base class before this runs.
        this.activity.onClick(view);
    }
}
