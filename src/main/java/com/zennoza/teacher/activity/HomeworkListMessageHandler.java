package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.R;

/**
 * Turns class-list result codes into toasts.
 */
final class HomeworkListMessageHandler extends Handler
{
    final HomeworkListActivitiy activity;

    HomeworkListMessageHandler(HomeworkListActivitiy activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        // Loading is hidden for every message before any toast, including codes not listed below.
        activity.showLoading(false);
        switch (message.what)
        {
        default:
            return;

        case 236: 
            activity.showToast(activity.getString(R.string.text_class_list_empty));
            return;

        case 116: 
            activity.showToast(activity.getString(R.string.get_class_info_failed));
            return;
        }
    }
}
