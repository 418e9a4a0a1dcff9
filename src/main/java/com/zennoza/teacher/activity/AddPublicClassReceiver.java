/*
 * Broadcast receiver that reloads the activity's cached userInfo from getCurrentUser on every
 * intent it receives, ignoring the intent's action and extras.
 */
package com.zennoza.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AddPublicClassReceiver extends BroadcastReceiver {
    final AddPublicClassActivity activity;

    AddPublicClassReceiver(AddPublicClassActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.userInfo = activity.getCurrentUser();
    }
}
