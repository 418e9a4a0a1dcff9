/*
 * Closes the add-homework screen whenever the bound view is clicked, by calling finish on the
 * activity handed to the constructor.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class AddHomeworkFinishClickListener implements android.view.View.OnClickListener
{
    final AddHomeworkActivity activity;

    AddHomeworkFinishClickListener(AddHomeworkActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
