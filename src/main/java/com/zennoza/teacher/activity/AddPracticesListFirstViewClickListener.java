/*
 * Debounced click listener that hands the clicked view to AddPracticesListActivity.onViewClicked,
 * which tells buttons apart by that view.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AddPracticesListFirstViewClickListener extends DebouncingOnClickListener {
    final AddPracticesListActivity_ViewBinding binding;
    final AddPracticesListActivity activity;

    AddPracticesListFirstViewClickListener(AddPracticesListActivity_ViewBinding viewBinding, AddPracticesListActivity target) {
        super();
        binding = viewBinding;
        activity = target;
    }

    /**
     * DebouncingOnClickListener calls doClick only for clicks it does not drop as too-quick
     * repeats.
     */
    @Override
    public final void doClick(View view) {
        activity.onViewClicked(view);
    }
}
