/*
 * A second debounced listener with the same behaviour: the clicked view goes to the activity's
 * onClick. This listener and the other one therefore feed a single onClick that must branch on the
 * view.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class HwMasterSituationDebounceClickListener extends DebouncingOnClickListener {
    final HwMasterSituationActivity_ViewBinding binding;
    final HwMasterSituationActivity activity;

    HwMasterSituationDebounceClickListener(HwMasterSituationActivity_ViewBinding binding, HwMasterSituationActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onClick(view);
    }
}
