/*
 * Debounced click listener that forwards a view click to the activity's onViewClicked.
 * DebouncingOnClickListener drops rapid repeat taps before doClick runs.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class OtherDetailClickListener extends DebouncingOnClickListener {
    final ClassPracticesTopicRateDetailOtherActivity_ViewBinding binding;
    final ClassPracticesTopicRateDetailOtherActivity activity;

    OtherDetailClickListener(ClassPracticesTopicRateDetailOtherActivity_ViewBinding binding, ClassPracticesTopicRateDetailOtherActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        activity.onViewClicked();
    }
}
