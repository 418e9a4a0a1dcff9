/*
 * On each timer tick, asks progressHandler to refresh the progress display, but only once the
 * player is prepared.
 */
package com.zennoza.teacher.player;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask
{
	private final MediaPlayActivityForMicroCourse activity;

	ProgressTimerTask(MediaPlayActivityForMicroCourse activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		if (activity.prepared)
		{
			activity.progressHandler.sendEmptyMessage(0);
		}
	}
}
