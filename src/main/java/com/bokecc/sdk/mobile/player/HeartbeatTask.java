/*
 * A timer task that asks the TrackedMediaPlayer to send one heartbeat each time it runs; whoever
 * schedules it sets the interval.
 */
package com.bokecc.sdk.mobile.player;

import java.util.TimerTask;

final class HeartbeatTask extends TimerTask {
	final TrackedMediaPlayer player;
	
	HeartbeatTask(TrackedMediaPlayer player) {
		this.player = player;
	}
	
	public final void run() {
		player.sendHeartbeat();
	}
}
