/*
 * Scrolls topicScrollView down by CommonUtils.scaleValue(110) from its current position; the
 * scroll is relative, so each run moves it again.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.utils.CommonUtils;

final class ScrollByRunnable
    implements Runnable
{
    final CreateNewTopicActivity activity;

    ScrollByRunnable(CreateNewTopicActivity createnewtopicactivity)
    {
        activity = createnewtopicactivity;
    }

    @Override
    public final void run()
    {
        activity.topicScrollView.scrollBy(0, CommonUtils.scaleValue(110));
    }
}
