/*
 * Runs when voice playback ends. It resets playCount, sets voiceIcon's left drawable to
 * R.drawable.yuyin3, and removes any pending recordTimerTask from uiHandler so it is not run
 * again.
 */
package com.zennoza.teacher.activity;

import android.media.MediaPlayer;

import com.zennoza.teacher.R;

final class TopicCompletionListener
    implements android.media.MediaPlayer.OnCompletionListener
{
    final CreateNewTopicActivity activity;

    TopicCompletionListener(CreateNewTopicActivity createnewtopicactivity)
    {
        activity = createnewtopicactivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaplayer)
    {
        activity.playCount = 0;
        activity.voiceIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yuyin3, 0, 0, 0);
        activity.uiHandler.removeCallbacks(activity.recordTimerTask);
    }
}
