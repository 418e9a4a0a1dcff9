/*
 * Passes each click that gets past Butter Knife's DebouncingOnClickListener to
 * CreateActionActivity.onClick, where the clicked view decides the action; the constructor stores
 * the view binding and the activity.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ActionClickListener3 extends DebouncingOnClickListener
{
    final CreateActionActivity_ViewBinding binding;
    final CreateActionActivity activity;

    ActionClickListener3(CreateActionActivity_ViewBinding createactionactivity_viewbinding, CreateActionActivity createactionactivity)
    {
        binding = createactionactivity_viewbinding;
        activity = createactionactivity;
    }

    @Override
    public final void doClick(View view)
    {
        activity.onClick(view);
    }
}
