/*
 * Dialog button listener that only dismisses its own dialog, leaving MicroCourseActivity open and
 * its state unchanged.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

/**
 * 关闭对话框的点击监听
 */
final class MicroCourseDismissListener implements DialogInterface.OnClickListener {

	private final MicroCourseActivity activity;

	MicroCourseDismissListener(MicroCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
