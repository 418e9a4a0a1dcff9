/*
 * Handles the result of removing a topic from the will-teach list. Success removes the selected
 * topic from the screen, failure shows a fixed message, and other codes are ignored.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;

final class WillTeachHandler extends Handler {
    final WillTeachActivity activity;

    WillTeachHandler(WillTeachActivity willteachactivity) {
        super();
        activity = willteachactivity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case Event.EVENT_REMOVE_WILL_TEACH_SUCCESS:
                activity.removeSelectedTopic();
                break;
            case Event.EVENT_REMOVE_WILL_TEACH_FAILD:
                activity.showToast((new StringBuilder()).append("移出题库失败").toString());
                break;
        }

    }
}
