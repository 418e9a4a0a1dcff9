/*
 * Finishes CreateNewTopicActivity when the dialog button is clicked, without dismissing the dialog
 * itself or setting a result.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class FinishClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final CreateNewTopicActivity activity;

    FinishClickListener(CreateNewTopicActivity createnewtopicactivity)
    {
        activity = createnewtopicactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.finish();
    }
}
