/*
 * On dialog dismissal, reads the syncOnline flag set by ConfirmFlagListener or CancelFlagListener
 * and either saves and uploads the topic or cancels the stored CustomAlertDialog.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

import com.zennoza.teacher.view.CustomAlertDialog;

final class TopicDismissListener
    implements android.content.DialogInterface.OnDismissListener
{
    final CreateNewTopicActivity activity;
    final CustomAlertDialog dialog;

    TopicDismissListener(CreateNewTopicActivity createnewtopicactivity, CustomAlertDialog customalertdialog)
    {
        activity = createnewtopicactivity;
        dialog = customalertdialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialoginterface)
    {
        // The flag is read at dismissal time, so the button click that sets it must be handled
        // before the dialog is dismissed.
        if (activity.syncOnline)
        {
            activity.saveAndUpload();
            return;
        } else
        {
            dialog.cancel();
            return;
        }
    }
}
