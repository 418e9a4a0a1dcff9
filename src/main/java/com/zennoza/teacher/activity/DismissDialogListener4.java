/*
 * Dialog button handler for the simple-topic screen that dismisses the clicked dialog and does
 * nothing else.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class DismissDialogListener4 implements DialogInterface.OnClickListener
{
	final CreateSimpleTopicActivity activity;

    DismissDialogListener4(CreateSimpleTopicActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public final void onClick(DialogInterface v, int i)
	{
		v.dismiss();
	}
}
