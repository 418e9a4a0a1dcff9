/*
 * Debounced click binding for the homework-detail screen that forwards the clicked view to
 * onViewClicked, where one method serves every bound view; repeat clicks close together are
 * ignored.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class HomeworkDetailFirstBindingClick extends DebouncingOnClickListener
{
    final HomeworkDetailActivity_ViewBinding binding;
    final HomeworkDetailActivity activity;

    HomeworkDetailFirstBindingClick(HomeworkDetailActivity_ViewBinding binding, HomeworkDetailActivity activity)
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
