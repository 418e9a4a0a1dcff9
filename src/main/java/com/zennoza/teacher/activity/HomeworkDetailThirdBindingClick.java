/*
 * Debounced click binding for another homework-detail view, forwarding the click with its view to
 * onViewClicked; the stored binding is not used by doClick.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class HomeworkDetailThirdBindingClick extends DebouncingOnClickListener
{
    final HomeworkDetailActivity_ViewBinding binding;
    final HomeworkDetailActivity activity;

    HomeworkDetailThirdBindingClick(HomeworkDetailActivity_ViewBinding binding, HomeworkDetailActivity activity)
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
