/*
 * Keeps a reference to the micro-course player activity for video-list task callbacks; no callback
 * method is defined here.
 */
package com.zennoza.teacher.player;

final class CallbackListener implements VideoListTask.TaskListener
{
	private final MediaPlayActivityForMicroCourse activity;

	CallbackListener(MediaPlayActivityForMicroCourse activity)
	{
		this.activity = activity;
	}
}
