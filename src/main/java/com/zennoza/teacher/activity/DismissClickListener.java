/*
 * Closes the dialog whose button was clicked and does nothing more, so CreateNewTopicActivity
 * stays open with its topic state unchanged.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class DismissClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final CreateNewTopicActivity activity;

    DismissClickListener(CreateNewTopicActivity createnewtopicactivity)
    {
        activity = createnewtopicactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
