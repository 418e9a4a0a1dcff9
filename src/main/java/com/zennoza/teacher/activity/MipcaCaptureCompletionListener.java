package com.zennoza.teacher.activity;

import android.media.MediaPlayer;

final class MipcaCaptureCompletionListener implements MediaPlayer.OnCompletionListener {
    final MipcaActivityCapture activity;

    MipcaCaptureCompletionListener(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // Rewinding to the start after playback lets the same player be started again from the
        // beginning.
        mediaPlayer.seekTo(0);
    }
}
