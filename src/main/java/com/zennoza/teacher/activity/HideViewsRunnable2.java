package com.zennoza.teacher.activity;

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
        // 8 is View.GONE. The short-recording hint and the popup always hide; the loading hint
        // hides only when shown.
        activity.rcdHintTooShort.setVisibility(8);
        if (activity.rcdHintLoading.isShown())
        {
            activity.rcdHintLoading.setVisibility(8);
        }
        activity.chatPopup.setVisibility(8);
    }
}
