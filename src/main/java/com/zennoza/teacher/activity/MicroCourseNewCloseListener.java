/*
 * Click listener that closes the new-course activity by finishing it; the listener saves nothing
 * before finishing.
 */
package com.zennoza.teacher.activity;

import android.view.View;

/**
 * 关闭按钮监听
 * 
 */
final class MicroCourseNewCloseListener implements android.view.View.OnClickListener {

	final MicroCourseDetailNewActivity activity;

	MicroCourseNewCloseListener(MicroCourseDetailNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
