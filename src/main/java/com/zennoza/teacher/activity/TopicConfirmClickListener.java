/*
 * Saves the current topic as a draft when the dialog's button is clicked and then closes the
 * dialog; the activity stays open.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class TopicConfirmClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final CreateNewTopicActivity activity;

    TopicConfirmClickListener(CreateNewTopicActivity createnewtopicactivity)
    {
        activity = createnewtopicactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // saveDraft runs with the current topicInfo before the dialog is dismissed.
        activity.saveDraft(activity.topicInfo);
        dialoginterface.dismiss();
    }
}
