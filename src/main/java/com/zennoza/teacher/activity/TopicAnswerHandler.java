/*
 * Handles give-up results for TopicDetailForAnswerActivity. Both outcomes close the screen. On
 * failure a toast comes first, using the activity's answerContent when it is not empty and the
 * default give-up failure text otherwise.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;

final class TopicAnswerHandler extends Handler {
    final TopicDetailForAnswerActivity activity;

    TopicAnswerHandler(TopicDetailForAnswerActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any other what value is ignored.
        switch(msg.what) {
            case Event.EVENT_GIVE_UP_ANSWER_SUCCESS: {
                activity.finish();
                break;
            }
            case Event.EVENT_GIVE_UP_GET_PRE_ANSWER_FAIL: {
                if(!TextUtils.isEmpty(activity.answerContent)) {
                    activity.showToast(activity.answerContent);
                }
                else {
                    activity.showToast(activity.getString(R.string.text_give_up_fail));
                }

                activity.finish();
                break;
            }
        }
    }
}
