/*
 * Click listener that starts the course upload on the new-course activity, whichever view was
 * clicked.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class MicroCourseNewActionListener implements android.view.View.OnClickListener {

	final MicroCourseDetailNewActivity activity;

	MicroCourseNewActionListener(MicroCourseDetailNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.uploadCourse();
	}

}
