/*
 * Runnable that opens the soft keyboard through toggleKeyboard(true) when no view was given, or
 * when the given view still has focus at the moment it runs.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class BaseActivityFocusRunnable implements Runnable
{
    final BaseActivity activity;
    final View view;

    BaseActivityFocusRunnable(BaseActivity activity, View view)
    {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run()
    {
        if (view == null || view.isFocused())
        {
            activity.toggleKeyboard(true);
        }
    }
}
