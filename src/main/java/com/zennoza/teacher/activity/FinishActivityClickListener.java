/*
 * Dismisses the clicked dialog first and then finishes CreateNewTopicActivity, without setting any
 * result for the caller.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class FinishActivityClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final CreateNewTopicActivity activity;

    FinishActivityClickListener(CreateNewTopicActivity createnewtopicactivity)
    {
        activity = createnewtopicactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        activity.finish();
    }
}
