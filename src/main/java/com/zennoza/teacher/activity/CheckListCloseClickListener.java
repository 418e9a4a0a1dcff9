/*
 * Closes the check-list screen, first telling the homework list to reload when the activity's
 * isRefreshed flag is set.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

final class CheckListCloseClickListener implements android.view.View.OnClickListener
{
    final HomeworkCheckListActivity activity;

    CheckListCloseClickListener(HomeworkCheckListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if (activity.isRefreshed)
        {
            // finishActivity ends any activity this one started with request code 10086, and a
            // local refresh_homework_list broadcast is then sent to registered receivers.
            activity.finishActivity(10086);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.zennoza.teacher.refresh_homework_list"));
        }
        activity.finish();
    }
}
