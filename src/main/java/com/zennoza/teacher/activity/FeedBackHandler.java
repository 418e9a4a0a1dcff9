/*
 * Reports the feedback submission result. Success shows a toast and closes the screen; failure
 * shows a toast and leaves the screen open. Other codes are ignored.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;

final class FeedBackHandler extends Handler {
    final FeedBackActivity activity;

    FeedBackHandler(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case Event.EVENT_SUBMIT_FEEDBACK_SUCCESS:
                this.activity.showToast("提交反馈成功");
                this.activity.finish();
                return;
            case Event.EVENT_SUBMIT_FEEDBACK_FAILD:
                this.activity.showToast("提交反馈失败");
                return;
            default:
                return;
        }
    }
}
