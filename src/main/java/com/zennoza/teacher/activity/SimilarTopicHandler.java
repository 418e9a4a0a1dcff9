package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

final class SimilarTopicHandler extends Handler
{
    final SimilityTopicActivity activity;

    SimilarTopicHandler(SimilityTopicActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Hides loading for every message. Only what 266 pushes pageItems into the adapter.
     */
    @Override
    public final void handleMessage(Message msg)
    {
        activity.dismissLoading();
        switch (msg.what)
        {
        case 266:
            activity.adapter.setTopics(activity.pageItems);
            break;
        default:
            break;
        }
    }
}
