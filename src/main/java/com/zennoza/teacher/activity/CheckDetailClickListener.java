/*
 * Sends a click on its bound view to the check-detail screen's give-up dialog, through
 * showGiveUpDialog on the activity it was built with.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class CheckDetailClickListener implements android.view.View.OnClickListener
{
    final HomeworkCheckDetailActivity activity;

    CheckDetailClickListener(HomeworkCheckDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.showGiveUpDialog();
    }
}
