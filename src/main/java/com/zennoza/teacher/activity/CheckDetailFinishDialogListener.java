/*
 * Dialog button handler that closes the whole check-detail activity through finish, ignoring the
 * button index and not dismissing the dialog itself first.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class CheckDetailFinishDialogListener implements android.content.DialogInterface.OnClickListener
{
    final HomeworkCheckDetailActivity activity;

    CheckDetailFinishDialogListener(HomeworkCheckDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        activity.finish();
    }
}
