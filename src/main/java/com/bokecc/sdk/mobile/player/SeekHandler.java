/*
 * A seek-complete listener that holds a TrackedMediaPlayer; its onSeekComplete body is empty, so
 * seek completion has no effect here.
 */
package com.bokecc.sdk.mobile.player;

import android.media.MediaPlayer;

final class SeekHandler implements MediaPlayer.OnSeekCompleteListener {
	final TrackedMediaPlayer player;
	
	SeekHandler(TrackedMediaPlayer player) {
		this.player = player;
	}
	
	public final void onSeekComplete(MediaPlayer mp) {
	}
}
