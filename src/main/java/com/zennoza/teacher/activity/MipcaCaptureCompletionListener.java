/*
 * Playback-complete listener for the capture screen that seeks the player back to position 0, so
 * the same clip can start again without being reloaded.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.zxing.camera.CaptureActivity;

import android.media.MediaPlayer;

public final class MipcaCaptureCompletionListener implements MediaPlayer.OnCompletionListener {
    final CaptureActivity activity;

    public MipcaCaptureCompletionListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
