/*
 * Debounced click handler that calls the rate list activity's onViewClicked without the view, so
 * each view it is bound to triggers the same action. The debouncing base class drops rapid repeat
 * clicks.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ClassPracticesRateListViewClickListener extends DebouncingOnClickListener {
    final ClassPracticesRateListActivity activity;
    final ClassPracticesRateListActivity_ViewBinding binding;

    ClassPracticesRateListViewClickListener(ClassPracticesRateListActivity_ViewBinding classPracticesRateListActivity_ViewBinding, ClassPracticesRateListActivity classPracticesRateListActivity) {
        this.binding = classPracticesRateListActivity_ViewBinding;
        this.activity = classPracticesRateListActivity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onViewClicked();
    }
}
