/*
 * Updates the voice animation for the current playCount, then schedules recordTimerTask again
 * after 300 ms on uiHandler.
 */
package com.zennoza.teacher.activity;

final class TopicProgressRunnable
    implements Runnable
{
    final CreateNewTopicActivity activity;

    TopicProgressRunnable(CreateNewTopicActivity createnewtopicactivity)
    {
        activity = createnewtopicactivity;
    }

    @Override
    public final void run()
    {
        activity.updateVoiceAnimation(activity.playCount);
        activity.uiHandler.postDelayed(activity.recordTimerTask, 300L);
    }
}
