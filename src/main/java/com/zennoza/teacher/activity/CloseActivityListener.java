/*
 * Dialog button listener that finishes MicroCourseConfirmActivity without setting a result,
 * whichever button index was pressed.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

/**
 * 关闭当前界面
 */
final class CloseActivityListener implements DialogInterface.OnClickListener {

	private final MicroCourseConfirmActivity activity;

	CloseActivityListener(MicroCourseConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
