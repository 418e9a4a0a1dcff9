/*
 * Dialog button listener with an empty onClick; it keeps no state beyond the activity reference.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class FriendRequestCancelListener implements DialogInterface.OnClickListener {
    final FriendRequstListActivity activity;

    FriendRequestCancelListener(FriendRequstListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
    }
}
