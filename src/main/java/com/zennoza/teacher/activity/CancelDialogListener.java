/*
 * Dialog button handler for the simple-topic screen that closes only the clicked dialog and leaves
 * the activity open.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener
{
	final CreateSimpleTopicActivity activity;

    CancelDialogListener(CreateSimpleTopicActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public final void onClick(DialogInterface v, int i)
	{
		v.dismiss();
	}
}
