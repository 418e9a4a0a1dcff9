/*
 * Broadcast receiver that logs each intent it gets and reloads the unfinished answer list through
 * the fragment's loadData, whatever the intent's action.
 */
package com.zennoza.teacher.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zennoza.teacher.log.AppLogger;

final class UnFinishedAnswerReceiver extends BroadcastReceiver {
    final UnFinishedAnswerFragment fragment;

    UnFinishedAnswerReceiver(UnFinishedAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.debug("UnFinishedAnswerFragment--onReceive--intent=" + intent);
        fragment.loadData();
    }
}
