/*
 * Debounced click binding that hands the clicked view to the check-detail activity's
 * onViewClicked, the same target as the first binding; repeat clicks close together are dropped by
 * DebouncingOnClickListener.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class CheckDetailSecondBindingClick extends DebouncingOnClickListener
{
    final HomeworkCheckDetailActivity_ViewBinding binding;
    final HomeworkCheckDetailActivity activity;

    CheckDetailSecondBindingClick(HomeworkCheckDetailActivity_ViewBinding binding, HomeworkCheckDetailActivity activity)
    {
        super();
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view)
    {
        activity.onViewClicked(view);
    }
}
