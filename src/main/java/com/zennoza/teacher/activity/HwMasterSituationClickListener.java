/*
 * Butter Knife debounced click listener that passes the clicked view to the activity's onClick,
 * which has to tell views apart. The stored binding is not used when clicking.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class HwMasterSituationClickListener extends DebouncingOnClickListener {
    final HwMasterSituationActivity_ViewBinding binding;
    final HwMasterSituationActivity activity;

    HwMasterSituationClickListener(HwMasterSituationActivity_ViewBinding binding, HwMasterSituationActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onClick(view);
    }
}
