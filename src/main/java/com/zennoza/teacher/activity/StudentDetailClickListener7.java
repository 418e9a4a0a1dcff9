/*
 * Forwards a debounced click to StudentDetailActivity.onClick, the handler shared by the detail
 * screen's bound views, which gets the clicked view to tell them apart.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class StudentDetailClickListener7 extends DebouncingOnClickListener {
    final StudentDetailActivity_ViewBinding binding;
    final StudentDetailActivity activity;

    StudentDetailClickListener7(StudentDetailActivity_ViewBinding studentDetailActivity_ViewBinding, StudentDetailActivity studentDetailActivity) {
        this.binding = studentDetailActivity_ViewBinding;
        this.activity = studentDetailActivity;
    }

    @Override
    public final void doClick(View view) {
        // The Butterknife base class calls doClick only while no other debounced click is pending,
        // so quick repeat taps are dropped.
        this.activity.onClick(view);
    }
}
