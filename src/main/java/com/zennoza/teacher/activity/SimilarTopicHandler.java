/*
 * Handler for SimilityTopicActivity that dismisses the loading indicator for any message. Only on
 * the similar-topic success event does it also hand the activity's pageItems to the adapter.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;

final class SimilarTopicHandler extends Handler
{
    final SimilityTopicActivity activity;

    SimilarTopicHandler(SimilityTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        activity.dismissLoading();
        switch (msg.what)
        {
        case Event.EVENT_GET_SIMILITY_TOPIC_SUCCESS:
            activity.adapter.setTopics(activity.pageItems);
            break;
        default:
            break;
        }
    }
}
