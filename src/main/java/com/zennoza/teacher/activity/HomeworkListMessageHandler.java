/*
 * Reacts to class-list messages on the HomeworkListActivitiy screen: every message hides loading,
 * and the empty-list and class-info-failed events each show their own toast.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;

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
        // Loading is hidden before the switch, so it ends even for codes that show no toast.
        activity.showLoading(false);
        switch (message.what)
        {
        default:
            return;

        case Event.EVENT_GET_CLASS_LIST_IS_EMPTY: 
            activity.showToast(activity.getString(R.string.text_class_list_empty));
            return;

        case Event.EVENT_GET_ALL_CLASS_INFO_FAILD: 
            activity.showToast(activity.getString(R.string.get_class_info_failed));
            return;
        }
    }
}
