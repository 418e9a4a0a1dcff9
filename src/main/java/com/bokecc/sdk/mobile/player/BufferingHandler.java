/*
 * A buffering-update listener that holds a TrackedMediaPlayer; its callback body is empty, so
 * buffering updates have no effect.
 */
package com.bokecc.sdk.mobile.player;

import android.media.MediaPlayer;

final class BufferingHandler implements MediaPlayer.OnBufferingUpdateListener {
	final TrackedMediaPlayer player;
	
	BufferingHandler(TrackedMediaPlayer player) {
		this.player = player;
	}
	
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
	}
}
