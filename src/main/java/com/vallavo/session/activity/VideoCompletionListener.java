/*
 * When playback ends, resets the video screen: the cover and replay controls reappear, the time
 * text reads 00:00 and the play state becomes 2.
 */
package com.vallavo.session.activity;

import android.media.MediaPlayer;
import android.view.View;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final WatchVideoActivity activity;

    VideoCompletionListener(WatchVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.activity.coverView.setVisibility(View.VISIBLE);
        this.activity.playState = 2;
        this.activity.timeText.setText("00:00");
        // Drops any pending progress tick so that it cannot overwrite the 00:00 text.
        this.activity.progressHandler.removeCallbacks(this.activity.progressUpdater);
        this.activity.replayView.setVisibility(View.VISIBLE);
    }
}
