/*
 * Debounced click binding that sends the clicked view on to the homework-detail activity's
 * onViewClicked; the binding reference is held but never read in this class.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class HomeworkDetailFourthBindingClick extends DebouncingOnClickListener
{
    final HomeworkDetailActivity_ViewBinding binding;
    final HomeworkDetailActivity activity;

    HomeworkDetailFourthBindingClick(HomeworkDetailActivity_ViewBinding binding, HomeworkDetailActivity activity)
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
