/*
 * Click listener that reads an Integer position from the clicked view's tag and shows it in a
 * toast; a missing or non-Integer tag is ignored.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class TagPositionClickListener implements
		android.view.View.OnClickListener {

	final MicroCourseDetailNewActivity activity;

	TagPositionClickListener(MicroCourseDetailNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Integer position = v.getTag() instanceof Integer ?
				(Integer) v.getTag() : null;
		if (position != null)
			activity.showToast("----pos=" + position);
	}
}
