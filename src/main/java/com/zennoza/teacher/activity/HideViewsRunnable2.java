package com.zennoza.teacher.activity;

import android.view.View;

final class HideViewsRunnable2
    implements Runnable
{
    final CreateNewTopicActivity activity;

    HideViewsRunnable2(CreateNewTopicActivity createnewtopicactivity)
    {
        activity = createnewtopicactivity;
    }

    @Override
    public final void run()
    {
        // The short-recording hint and the popup always hide; the loading hint
        // hides only when shown.
        activity.rcdHintTooShort.setVisibility(View.GONE);
        if (activity.rcdHintLoading.isShown())
        {
            activity.rcdHintLoading.setVisibility(View.GONE);
        }
        activity.chatPopup.setVisibility(View.GONE);
    }
}
