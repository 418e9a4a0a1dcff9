/*
 * Click listener that flips a CheckedTextView's checked state and logs the state before the flip;
 * the clicked view must be a CheckedTextView or the cast throws.
 */
package com.zennoza.teacher.activity;

import android.view.View;
import android.widget.CheckedTextView;

import com.zennoza.teacher.log.AppLogger;

/**
 * 切换条目选中状态的点击监听
 */
final class CheckToggleListener implements View.OnClickListener {

	private final MicroCourseActivity activity;

	CheckToggleListener(MicroCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		CheckedTextView checkView = (CheckedTextView) v;
		AppLogger.debug("checkView.isChecked=" + checkView.isChecked());
		checkView.setChecked(!checkView.isChecked());
	}
}
