/*
 * Posts the activity's recordTimerTask to uiHandler once the MediaPlayer is prepared;
 * TopicCompletionListener removes it again when playback ends.
 */
package com.zennoza.teacher.activity;

import android.media.MediaPlayer;

final class TopicPreparedListener
    implements android.media.MediaPlayer.OnPreparedListener
{
    final CreateNewTopicActivity activity;

    TopicPreparedListener(CreateNewTopicActivity createnewtopicactivity)
    {
        activity = createnewtopicactivity;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaplayer)
    {
        activity.uiHandler.post(activity.recordTimerTask);
    }
}
