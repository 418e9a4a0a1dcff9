/*
 * Runs when the media player finishes the voice message. It stops the progress ticks and puts the
 * start icon back on the sound label.
 */
package com.zennoza.teacher.activity;

import android.media.MediaPlayer;

import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;

final class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final TopicDetailForAnswerNewActivity activity;

    AudioCompletionListener(TopicDetailForAnswerNewActivity activity) {
        this.activity = activity;
    }

    public final void onCompletion(MediaPlayer player) {
        AppLogger.debug("playMusic----onCompletion=");
        // Cancelling the task that AudioPreparedListener scheduled stops the 200 ms progress
        // messages, so the label keeps the last position shown.
        activity.timerTask.cancel();
        activity.topicDetailMsgSound.setCompoundDrawablesWithIntrinsicBounds(R.drawable.explain_start, 0, 0, 0);
    }
}
