/*
 * Debounced click binding for the check-list screen that calls the activity's no-argument
 * onViewClicked, so it does not tell apart which view was clicked; quick repeat clicks are
 * dropped.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class CheckListBindingClickListener extends DebouncingOnClickListener
{
    final HomeworkCheckListActivity_ViewBinding binding;
    final HomeworkCheckListActivity activity;

    CheckListBindingClickListener(HomeworkCheckListActivity_ViewBinding binding, HomeworkCheckListActivity activity)
    {
        super();
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view)
    {
        activity.onViewClicked();
    }
}
