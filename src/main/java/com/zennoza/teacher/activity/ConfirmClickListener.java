/*
 * Adapts ButterKnife's debouncing base class for SelectOrSearchTeacherActivity. The base class
 * drops rapid repeat taps, then calls doClick, which invokes the activity's no-argument
 * onViewClicked.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

// Debounced click listener that forwards the click to the activity.
final class ConfirmClickListener extends DebouncingOnClickListener {
    final SelectOrSearchTeacherActivity_ViewBinding binding;
    final SelectOrSearchTeacherActivity activity;

    ConfirmClickListener(SelectOrSearchTeacherActivity_ViewBinding binding, SelectOrSearchTeacherActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        // The clicked view is discarded, so every view this listener is attached to triggers the
        // same handler.
        activity.onViewClicked();
    }
}
