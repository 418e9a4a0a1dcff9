/*
 * Dialog button handler for the check-detail screen that dismisses the dialog it is attached to,
 * whatever the button index, and keeps the activity running.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class CheckDetailDismissListener implements android.content.DialogInterface.OnClickListener
{
    final HomeworkCheckDetailActivity activity;

    CheckDetailDismissListener(HomeworkCheckDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        dialog.dismiss();
    }
}
