/*
 * Passes the activity's current course to its status fragment. The cast requires statusFragment to
 * be a MicroCourseLookStatusFragment; any other type throws ClassCastException.
 */
package com.zennoza.teacher.player;

import com.zennoza.teacher.fragment.MicroCourseLookStatusFragment;

final class LookStatusRunnable implements Runnable {
	private final MediaPlayActivityForMicroCourse activity;

	LookStatusRunnable(MediaPlayActivityForMicroCourse activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		MicroCourseLookStatusFragment lookStatusFr = (MicroCourseLookStatusFragment) activity.statusFragment;
		lookStatusFr.setMicroCourseInfo(activity.currentCourse);
	}
}
