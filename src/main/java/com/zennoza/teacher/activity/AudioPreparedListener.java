/*
 * Once the media player is prepared, schedules a ProgressTimerTask on the activity's shared timer
 * that fires at once and then every 200 ms.
 */
package com.zennoza.teacher.activity;

import android.media.MediaPlayer;

final class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    final TopicDetailForAnswerNewActivity activity;

    AudioPreparedListener(TopicDetailForAnswerNewActivity activity) {
        this.activity = activity;
    }

    public final void onPrepared(MediaPlayer player) {
        // Stored on the activity so that AudioCompletionListener can cancel it.
        activity.timerTask = new ProgressTimerTask(this);
        activity.timer.scheduleAtFixedRate(activity.timerTask, 0, 200);
    }
}
