/*
 * Deferred task that calls the activity's toggleKeyboard(true) only if the given view still has
 * focus when it runs. When no view was given, it makes the call anyway.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class FocusCheckRunnable implements Runnable
{
    final CreateTeamActivity activity;
    final View view;

    FocusCheckRunnable(CreateTeamActivity activity, View view)
    {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run()
    {
        if (this.view == null || this.view.isFocused())
        {
            activity.toggleKeyboard(true);
        }
    }
}
