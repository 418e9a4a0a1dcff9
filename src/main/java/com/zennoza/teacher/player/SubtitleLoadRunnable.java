/*
 * Hands the current course to the message box fragment, doing nothing if that fragment has not
 * been created.
 */
package com.zennoza.teacher.player;

final class SubtitleLoadRunnable implements Runnable {
	private final MediaPlayActivityForMicroCourse activity;

	SubtitleLoadRunnable(MediaPlayActivityForMicroCourse activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if(activity.messageBoxFragment != null){
    	  activity.messageBoxFragment.setMicroCourseInfo(activity.currentCourse);
      }
	}
}
