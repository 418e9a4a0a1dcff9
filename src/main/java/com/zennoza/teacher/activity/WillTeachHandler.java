package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the result of removing a topic from the question bank.
 */
final class WillTeachHandler extends Handler {
    final WillTeachActivity activity;

    WillTeachHandler(WillTeachActivity willteachactivity) {
        super();
        activity = willteachactivity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            // Message 244 removes the selected topic from the screen; 245 only shows a toast.
            // Other codes are ignored.
            case 244:
                activity.removeSelectedTopic();
                break;
            case 245:
                activity.showToast((new StringBuilder()).append("移出题库失败").toString());
                break;
        }

    }
}
