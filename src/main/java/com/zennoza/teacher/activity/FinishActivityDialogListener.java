/*
 * Dialog button handler that first dismisses the dialog and then finishes the simple-topic
 * activity, so confirming closes the whole screen.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class FinishActivityDialogListener implements DialogInterface.OnClickListener
{
	final CreateSimpleTopicActivity activity;

    FinishActivityDialogListener(CreateSimpleTopicActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public final void onClick(DialogInterface v, int i)
	{
		v.dismiss();
		activity.finish();
	}
}
