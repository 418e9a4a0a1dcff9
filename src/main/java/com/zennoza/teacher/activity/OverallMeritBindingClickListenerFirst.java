/*
 * Debounced click adapter for the view binding: the DebouncingOnClickListener base drops rapid
 * repeat taps, and doClick hands the clicked view to the activity's onClick.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class OverallMeritBindingClickListenerFirst extends DebouncingOnClickListener {
    final OverallMeritActivity activity;
    final OverallMeritActivity_ViewBinding binding;

    OverallMeritBindingClickListenerFirst(OverallMeritActivity_ViewBinding binding, OverallMeritActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onClick(view);
    }
}
