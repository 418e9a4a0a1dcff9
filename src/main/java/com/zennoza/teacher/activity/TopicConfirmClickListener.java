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
        // access$3100 runs with the current topicInfo before the dialog is dismissed.
        CreateNewTopicActivity.access$3100(activity, activity.topicInfo);
        dialoginterface.dismiss();
    }
}
