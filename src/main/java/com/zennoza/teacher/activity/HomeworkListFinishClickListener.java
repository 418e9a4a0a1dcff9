/*
 * Closes the HomeworkListActivitiy screen when the bound view is clicked, by calling finish on the
 * stored activity.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class HomeworkListFinishClickListener implements android.view.View.OnClickListener
{
    final HomeworkListActivitiy activity;

    HomeworkListFinishClickListener(HomeworkListActivitiy activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
