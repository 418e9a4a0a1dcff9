/*
 * Reloads the tag list through TagActivity.loadTags when a broadcast with the one action string it
 * checks arrives; intents with any other action are ignored.
 */
package com.zennoza.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TagChangedReceiver extends BroadcastReceiver {
    final TagActivity activity;

    TagChangedReceiver(TagActivity tagActivity) {
        this.activity = tagActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Calling equals on the constant avoids a NullPointerException when the intent has no
        // action.
        if ("com.yangment.cuotiben.tagschanged".equals(intent.getAction())) {
            this.activity.loadTags();
        }
    }
}
