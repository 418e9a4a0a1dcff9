/*
 * Closes the homework-detail screen when the bound view is clicked, by calling finish on the
 * stored activity.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class HomeworkDetailFinishClickListener implements android.view.View.OnClickListener
{
    final HomeworkDetailActivity activity;

    HomeworkDetailFinishClickListener(HomeworkDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
