/*
 * Debounced click binding that passes the clicked view to the check-detail activity's
 * onViewClicked; DebouncingOnClickListener drops rapid repeat clicks before doClick runs, and the
 * stored binding is not read here.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class CheckDetailFirstBindingClick extends DebouncingOnClickListener
{
    final HomeworkCheckDetailActivity_ViewBinding binding;
    final HomeworkCheckDetailActivity activity;

    CheckDetailFirstBindingClick(HomeworkCheckDetailActivity_ViewBinding binding, HomeworkCheckDetailActivity activity)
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
