/*
 * Dialog button listener that finishes MicroCourseActivity directly, leaving the result unset, so
 * the caller gets any earlier result or RESULT_CANCELED.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

/**
 * 直接关闭界面的点击监听
 */
final class FinishActivityListener implements DialogInterface.OnClickListener {

	private final MicroCourseActivity activity;

	FinishActivityListener(MicroCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
