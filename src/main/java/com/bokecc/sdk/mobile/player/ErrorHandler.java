/*
 * An error listener that holds a TrackedMediaPlayer and returns false, telling MediaPlayer the
 * error was not handled, so MediaPlayer then calls its completion listener.
 */
package com.bokecc.sdk.mobile.player;

import android.media.MediaPlayer;

final class ErrorHandler implements MediaPlayer.OnErrorListener {
	final TrackedMediaPlayer player;

	ErrorHandler(TrackedMediaPlayer player) {
		this.player = player;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
	}
}
