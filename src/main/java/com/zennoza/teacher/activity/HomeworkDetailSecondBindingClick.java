/*
 * Debounced click binding that hands the clicked view to the homework-detail activity's
 * onViewClicked, letting that method branch on the view; rapid repeat clicks are dropped by the
 * base class.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class HomeworkDetailSecondBindingClick extends DebouncingOnClickListener
{
    final HomeworkDetailActivity_ViewBinding binding;
    final HomeworkDetailActivity activity;

    HomeworkDetailSecondBindingClick(HomeworkDetailActivity_ViewBinding binding, HomeworkDetailActivity activity)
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
