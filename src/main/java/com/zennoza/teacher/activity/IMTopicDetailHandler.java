/*
 * Handler for the topic detail screen. It dismisses loading on every message and reacts with a
 * toast to only one code, the user-info failure.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;

final class IMTopicDetailHandler extends Handler {
    final IMTopicDetailActivity activity;

    IMTopicDetailHandler(IMTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.activity.dismissLoading();
        switch (msg.what) {
            case Event.EVENT_GET_IM_USER_INFO_FAIL:
                this.activity.showToast("");
                return;
        }
    }
}
