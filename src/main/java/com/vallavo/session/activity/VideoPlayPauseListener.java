package com.vallavo.session.activity;

import android.view.View;
import android.widget.ImageView;

import com.zennoza.teacher.R;

/**
 * Toggles playback on each click, then sets the button icon from the playing flag as it stands
 * after the toggle: the pause icon while playing, the resume icon otherwise.
 */
final class VideoPlayPauseListener implements View.OnClickListener {
    final WatchVideoActivity activity;

    VideoPlayPauseListener(WatchVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.playing) {
            this.activity.pauseVideo();
        } else {
            this.activity.playVideo();
        }
        ImageView imageView = this.activity.playButton;
        boolean isPlaying = this.activity.playing;
        int iconRes = R.drawable.nim_icon_download_pause;
        if (!isPlaying) {
            iconRes = R.drawable.nim_icon_download_resume;
        }
        imageView.setImageResource(iconRes);
    }
}
