/*
 * Clears the activity's syncOnline flag when a dialog button is clicked; TopicDismissListener
 * reads the flag on dismiss, and false makes it cancel its dialog instead of uploading.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class CancelFlagListener
    implements android.content.DialogInterface.OnClickListener
{
    final CreateNewTopicActivity activity;

    CancelFlagListener(CreateNewTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.syncOnline = false;
    }
}
