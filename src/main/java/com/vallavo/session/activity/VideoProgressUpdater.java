/*
 * Self-rescheduling tick that shows the remaining playback time once a second while the player is
 * playing.
 */
package com.vallavo.session.activity;

import android.view.View;

import com.zennoza.teacher.utils.CommonUtils;

final class VideoProgressUpdater implements Runnable {
    final WatchVideoActivity activity;

    VideoProgressUpdater(WatchVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // When the player is null or not playing, nothing is posted, so the loop ends until the
        // runnable is posted again.
        if (this.activity.mediaPlayer != null && this.activity.mediaPlayer.isPlaying()) {
            this.activity.playState = 1;
            int remainingMs;
            // A non-positive duration hides the time text and stops the tick without rescheduling.
            if (this.activity.durationSeconds <= 0) {
                this.activity.timeText.setVisibility(View.INVISIBLE);
                return;
            }
            // Remaining time is the duration in seconds times 1000 minus the position in
            // milliseconds: 30 s at position 12400 gives 17600, and a position past the end is
            // clamped to 0.
            remainingMs = (int) ((this.activity.durationSeconds * 1000) - ((long) this.activity.mediaPlayer.getCurrentPosition()));
            int clamped = remainingMs < 0 ? 0 : remainingMs;
            this.activity.timeText.setVisibility(View.VISIBLE);
            this.activity.timeText.setText(CommonUtils.formatDuration(clamped));
            this.activity.progressHandler.postDelayed(this, 1000);
        }
    }
}
