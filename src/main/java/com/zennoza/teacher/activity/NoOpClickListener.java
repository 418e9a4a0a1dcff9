/*
 * Dialog button listener for MicroCourseConfirmActivity whose click performs no action, leaving
 * the activity and the dialog's own handling unchanged.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

/**
 * 不做任何处理的点击监听
 */
final class NoOpClickListener implements DialogInterface.OnClickListener {

	private final MicroCourseConfirmActivity activity;

	NoOpClickListener(MicroCourseConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// empty
	}
}
