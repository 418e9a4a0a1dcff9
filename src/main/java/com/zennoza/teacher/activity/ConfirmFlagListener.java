/*
 * Sets the activity's syncOnline flag on a dialog click; TopicDismissListener later reads true and
 * calls saveAndUpload instead of cancelling its dialog.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class ConfirmFlagListener
    implements android.content.DialogInterface.OnClickListener
{
    final CreateNewTopicActivity activity;

    ConfirmFlagListener(CreateNewTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.syncOnline = true;
    }
}
