/*
 * A completion listener that holds a TrackedMediaPlayer; its onCompletion body is empty, so
 * playback completion has no effect here.
 */
package com.bokecc.sdk.mobile.player;

import android.media.MediaPlayer;

final class CompletionHandler implements MediaPlayer.OnCompletionListener {
	final TrackedMediaPlayer player;
	
	CompletionHandler(TrackedMediaPlayer player) {
		this.player = player;
	}
	
	public final void onCompletion(MediaPlayer mp) {
	}
}
