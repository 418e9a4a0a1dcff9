/*
 * Listens for broadcasts on behalf of AnswerSquareFragment and posts the follow-up work to the
 * fragment's handler rather than changing views inside onReceive. The answer-permission action
 * refreshes the layout only when the permission value actually changes. Any other action delivered
 * here triggers a full reload of the topics.
 */
package com.zennoza.teacher.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PermissionChangeReceiver extends BroadcastReceiver {

    final AnswerSquareFragment fragment;

    PermissionChangeReceiver(AnswerSquareFragment answerSquareFragment) {
        super();
        this.fragment = answerSquareFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!"com.zennoza.teacher.action_answer_permission_changed".equals(intent.getAction())) {
            this.fragment.handler.post(new AnswerSquareLoadTask(this));
        }
        else {
            // A missing extra reads as false, so an intent without it revokes permission when the
            // fragment had it.
            boolean permission = intent.getBooleanExtra("extra_permission_changed", false);
            // An unchanged value posts nothing, which avoids rebuilding the adapters for a
            // repeated broadcast.
            if(this.fragment.hasPermission != permission) {
                this.fragment.hasPermission = permission;
                this.fragment.handler.post(new PermissionRefreshTask(this));
            }
        }
    }
}
