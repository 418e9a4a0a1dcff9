/*
 * Closes the homework-report screen when the bound view is clicked, by calling finish on the
 * stored activity.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class HomeworkReportFinishClickListener implements android.view.View.OnClickListener
{
    final HomeworkReportActivity activity;

    HomeworkReportFinishClickListener(HomeworkReportActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
