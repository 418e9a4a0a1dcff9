/*
 * Debounced click adapter for the template screen binding. Repeat taps are filtered by the
 * DebouncingOnClickListener base, and doClick passes the clicked view to the activity's onClick.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class TemplateBindingClickListener extends DebouncingOnClickListener {
    final OverallMeritTemplateActivity activity;
    final OverallMeritTemplateActivity_ViewBinding binding;

    TemplateBindingClickListener(OverallMeritTemplateActivity_ViewBinding binding, OverallMeritTemplateActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onClick(view);
    }
}
