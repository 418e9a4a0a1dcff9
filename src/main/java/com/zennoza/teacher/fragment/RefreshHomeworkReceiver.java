/*
 * Broadcast receiver that reloads the homework list when the refresh action arrives, asking for
 * page 1 with the fragment's current search keyword.
 */
package com.zennoza.teacher.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zennoza.teacher.log.AppLogger;

final class RefreshHomeworkReceiver extends BroadcastReceiver {
    RefreshHomeworkReceiver(HomeworkListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    final HomeworkListFragment fragment;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The action is compared ignoring case; an intent without an action is ignored, since
        // equalsIgnoreCase returns false for null.
        if ("com.zennoza.teacher.refresh_homework_list".equalsIgnoreCase(intent.getAction())) {
            StringBuilder message = new StringBuilder();
            message.append("HomeworkListFragment--onReceive--intent=");
            message.append(intent);
            AppLogger.debug(message.toString());
            this.fragment.loadHomework(this.fragment.keyword, 1);
        }

    }

}
