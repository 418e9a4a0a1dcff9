/*
 * Play/pause button handler that picks a WatchVideoActivity action from the activity's current
 * playState.
 */
package com.vallavo.session.activity;

import android.view.View;

// 播放/暂停点击事件响应
final class PlayControlClickListener implements View.OnClickListener {
    final WatchVideoActivity activity;

    PlayControlClickListener(WatchVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // State 3 calls resumeVideo, 1 calls playVideo and 2 calls pauseVideo. Any other value
        // makes the click do nothing.
        if (activity.playState == 3) {
            activity.resumeVideo();
        } else if (activity.playState == 1) {
            activity.playVideo();
        } else if (activity.playState == 2) {
            activity.pauseVideo();
        }
    }
}
