/*
 * Second debounced click adapter for the same binding: repeat taps are filtered by the
 * DebouncingOnClickListener base, and then the clicked view goes to the activity's onClick.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class OverallMeritBindingClickListenerSecond extends DebouncingOnClickListener {
    final OverallMeritActivity activity;
    final OverallMeritActivity_ViewBinding binding;

    OverallMeritBindingClickListenerSecond(OverallMeritActivity_ViewBinding binding, OverallMeritActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onClick(view);
    }
}
