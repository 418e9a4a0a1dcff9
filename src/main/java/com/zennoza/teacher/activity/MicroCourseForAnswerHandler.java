/*
 * Main-thread handler that closes the answer screen once a give-up request has a result; all other
 * message codes are ignored.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;

final class MicroCourseForAnswerHandler extends Handler {
    final MicroCourseForAnswerActivity activity;

    MicroCourseForAnswerHandler(MicroCourseForAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case Event.EVENT_GIVE_UP_ANSWER_SUCCESS:
                // On success the answer-list change action is broadcast, so registered receivers
                // hear of it before this screen finishes.
                this.activity.sendBroadcast(new Intent("com.zennoza.teacher.answer.list.change"));
                this.activity.finish();
                return;
            case Event.EVENT_GIVE_UP_GET_PRE_ANSWER_FAIL:
                // On failure the activity's resultId is used as the toast text when it is
                // non-empty, otherwise the generic text_give_up_fail string. The screen finishes
                // in both cases.
                if (TextUtils.isEmpty(this.activity.resultId)) {
                    this.activity.showToast(this.activity.getString(R.string.text_give_up_fail));
                } else {
                    this.activity.showToast(this.activity.resultId);
                }
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
