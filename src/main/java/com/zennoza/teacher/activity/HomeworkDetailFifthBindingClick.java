/*
 * Debounced click binding that passes the clicked view to the homework-detail activity's
 * onViewClicked, like the other detail bindings; DebouncingOnClickListener drops rapid repeat
 * clicks before doClick.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class HomeworkDetailFifthBindingClick extends DebouncingOnClickListener
{
    final HomeworkDetailActivity_ViewBinding binding;
    final HomeworkDetailActivity activity;

    HomeworkDetailFifthBindingClick(HomeworkDetailActivity_ViewBinding binding, HomeworkDetailActivity activity)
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
