package com.zennoza.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zennoza.teacher.log.AppLogger;

/**
 * Reloads the current page for any broadcast delivered to it. The intent is only
 * logged.
 */
final class UnFinishedAnswerReceiver extends BroadcastReceiver {

    private final UnFinishedAnswerActivity activity;

    UnFinishedAnswerReceiver(final UnFinishedAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        AppLogger.debug("UnFinishedAnswerActivity--onReceive--intent=" + intent);

        activity.loadData(activity.pageIndex);
    }
}
