/*
 * Built with no Looper argument, this handler runs on the thread that created it and walks the
 * detail screen through creating a homework and then sending it.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.network.request.SendHomeworkRequest;

/**
 * Drives a two-step flow. EVENT_CREATE_HOMEWORK_SUCCESS with a positive id goes on to a
 * SendHomeworkRequest; every other listed code ends loading and shows a toast.
 */
final class HomeworkDetailCreateHandler extends Handler
{
    final HomeworkDetailActivity activity;

    HomeworkDetailCreateHandler(HomeworkDetailActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        // Codes not listed fall to default and are ignored, leaving the loading indicator as it
        // was.
        switch (message.what)
        {
        default:
            break;

        case Event.EVENT_CREATE_HOMEWORK_SUCCESS:
            // A create only counts as successful when updatedInfo is present with an id above
            // zero; a null result or an id of 0 ends the same way as a create failure.
            if (activity.updatedInfo != null && activity.updatedInfo.getId() > 0L)
            {
                // The server id is copied into homeworkInfo before the send request is built, so
                // the send refers to the homework just created; loading stays on across both
                // requests.
                activity.homeworkInfo.setId(activity.updatedInfo.getId());
                SendHomeworkRequest request = new SendHomeworkRequest(activity.homeworkInfo);
                activity.sendRequest(request);
                return;
            } else
            {
                activity.showLoading(false);
                activity.showToast("\u521b\u5efa\u4f5c\u4e1a\u5931\u8d25");
                return;
            }

        case Event.EVENT_CREATE_HOMEWORK_FAIL: 
            activity.showLoading(false);
            activity.showToast("\u521b\u5efa\u4f5c\u4e1a\u5931\u8d25");
            return;

        // Only this case ends the flow with the screen closed; every failure case leaves it open
        // so the user can try again.
        case Event.EVENT_SEND_HOMEWORK_SUCCESS: 
            activity.showLoading(false);
            activity.showToast("\u53d1\u9001\u4f5c\u4e1a\u6210\u529f");
            // RESULT_OK reports success back to the caller.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            return;

        // On a failed send, homeworkInfo already holds the new id from the create step.
        case Event.EVENT_SEND_HOMEWORK_FAIL: 
            activity.showLoading(false);
            activity.showToast("\u53d1\u9001\u4f5c\u4e1a\u5931\u8d25");
            return;
        }
    }
}
