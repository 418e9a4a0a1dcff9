/*
 * A timer task run after a seek: it checks buffering, clears the completed flag and finishes the
 * seek if that flag was set, then reports the drag as buffered or unbuffered.
 */
package com.bokecc.sdk.mobile.player;

import java.util.TimerTask;

final class SeekDelayTask extends TimerTask {	
	final TrackedMediaPlayer.SeekCompleteListener seekListener;
	
	SeekDelayTask(TrackedMediaPlayer.SeekCompleteListener seekListener) {
		this.seekListener = seekListener;
	}

	public final void run() {
		seekListener.player.checkBuffering();
		if (seekListener.player.completed) {
			seekListener.player.completed = false;
			seekListener.player.finishSeek();
		}
		long ts = System.currentTimeMillis();
		// If buffering started 400 ms ago, the drag is reported as "unbuffereddrag"; if
		// bufferStartTime is null or at least one second old, it is reported as "buffereddrag".
		if (seekListener.player.bufferStartTime != null && Math.abs((double) (ts - seekListener.player.bufferStartTime)) < 1000.0) {
			seekListener.player.reportPlayAction("unbuffereddrag");
		} else {
			seekListener.player.reportPlayAction("buffereddrag");
		}
	}
}
