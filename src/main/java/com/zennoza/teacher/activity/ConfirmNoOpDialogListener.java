/*
 * Dialog button listener for MicroCourseConfirmActivity whose click does nothing, so any closing
 * of the dialog is left to the dialog itself.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

/**
 * 不做任何处理的点击监听
 */
final class ConfirmNoOpDialogListener implements DialogInterface.OnClickListener {

	private final MicroCourseConfirmActivity activity;

	ConfirmNoOpDialogListener(MicroCourseConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// empty
	}
}
