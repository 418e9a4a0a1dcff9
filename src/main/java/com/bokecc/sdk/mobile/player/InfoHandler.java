/*
 * An info listener that holds a TrackedMediaPlayer; onInfo returns false, telling MediaPlayer that
 * the info event was not handled.
 */
package com.bokecc.sdk.mobile.player;

import android.media.MediaPlayer;

final class InfoHandler implements MediaPlayer.OnInfoListener {
	final TrackedMediaPlayer player;
	
	InfoHandler(TrackedMediaPlayer player) {
		this.player = player;
	}
	
	public final boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}
}
