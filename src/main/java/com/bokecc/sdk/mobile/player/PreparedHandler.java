/*
 * A prepared listener that holds a TrackedMediaPlayer; its onPrepared body is empty, so
 * preparation finishing has no effect here.
 */
package com.bokecc.sdk.mobile.player;

import android.media.MediaPlayer;

final class PreparedHandler implements MediaPlayer.OnPreparedListener {
	final TrackedMediaPlayer player;
	
	PreparedHandler(TrackedMediaPlayer player) {
		this.player = player;
	}
	
	public final void onPrepared(MediaPlayer mp) {
	}
}
