/*
 * Dialog button listener that finishes the detail activity whichever button was pressed, ignoring
 * both arguments.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

/**
 * 对话框按钮点击后关闭页面
 */
final class FinishOnClickListener implements
		android.content.DialogInterface.OnClickListener {

	final MicroCourseDetailActivity activity;

	FinishOnClickListener(MicroCourseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
