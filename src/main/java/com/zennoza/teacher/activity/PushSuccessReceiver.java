/*
 * Broadcast receiver for the answer screen that shows the same fixed toast for every broadcast it
 * gets, whatever the intent's action or extras.
 */
package com.zennoza.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PushSuccessReceiver extends BroadcastReceiver {
    final TopicDetailForAnswerActivity activity;

    PushSuccessReceiver(TopicDetailForAnswerActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        activity.showToast("推送成功-------");
    }
}
