/*
 * Dialog button handler for the check-detail screen that only dismisses its own dialog, leaves the
 * activity open and ignores which button was pressed.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class CheckDetailDismissDialogListener implements android.content.DialogInterface.OnClickListener
{
    final HomeworkCheckDetailActivity activity;

    CheckDetailDismissDialogListener(HomeworkCheckDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        dialog.dismiss();
    }
}
