/*
 * Called once the video is ready. It stores the MediaPlayer on WatchVideoActivity, starts
 * playback, notifies the activity and, after 100 ms, starts the progress updates.
 */
package com.vallavo.session.activity;

import android.media.MediaPlayer;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final WatchVideoActivity activity;

    VideoPreparedListener(WatchVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        activity.mediaPlayer = mediaPlayer;
        activity.videoView.start();
        activity.onPlaybackStarted();
        // 更新进度条
        activity.rootView.postDelayed(activity.progressUpdater, 100);
    }
}
