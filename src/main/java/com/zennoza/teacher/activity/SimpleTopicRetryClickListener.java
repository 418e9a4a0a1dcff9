/*
 * Dialog button handler that starts the activity's upload-and-save flow again by calling
 * uploadAndSave. The dialog is not dismissed here.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class SimpleTopicRetryClickListener implements DialogInterface.OnClickListener
{
	final CreateSimpleTopicActivity activity;

    SimpleTopicRetryClickListener(CreateSimpleTopicActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public final void onClick(DialogInterface v, int i)
	{
		activity.uploadAndSave();
	}
}
