/*
 * Updates the recording hints on CreateNewTopicActivity when run. The loading hint is hidden every
 * time, and the recording hint is shown only when visible is false and recordState is not 1.
 */
package com.zennoza.teacher.activity;

import android.util.Log;
import android.view.View;

final class ChatPopupRunnable
    implements Runnable
{
    final CreateNewTopicActivity activity;
    final boolean visible;

    ChatPopupRunnable(CreateNewTopicActivity activity, boolean visible)
    {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public final void run()
    {
        if (!visible && activity.recordState != 1)
        {
            Log.d("info", "--------------showChatPopUp()==01");
            activity.rcdHintLoading.setVisibility(View.GONE);
            activity.rcdHintRecording.setVisibility(View.VISIBLE);
        }
        activity.rcdHintLoading.setVisibility(View.GONE);
    }
}
