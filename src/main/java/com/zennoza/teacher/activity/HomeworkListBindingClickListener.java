/*
 * Debounced click binding for the HomeworkListActivitiy screen that calls its no-argument
 * onViewClicked, so every click is handled the same way; clicks in quick succession are dropped.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class HomeworkListBindingClickListener extends DebouncingOnClickListener
{
    final HomeworkListActivitiy_ViewBinding binding;
    final HomeworkListActivitiy activity;

    HomeworkListBindingClickListener(HomeworkListActivitiy_ViewBinding binding, HomeworkListActivitiy activity)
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
