package com.zennoza.teacher.activity;

import android.content.DialogInterface;

import com.zennoza.teacher.common.FriendRequstInfo;
import com.zennoza.teacher.network.request.DelFriendRequestListRequest;

/**
 * Deletes one friend request record by messageId.
 */
final class FriendRequestDeleteListener implements DialogInterface.OnClickListener {
    final FriendRequstInfo info;
    final FriendRequstListActivity activity;

    FriendRequestDeleteListener(FriendRequstListActivity activity, FriendRequstInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // Recorded before sending so the delete result knows which entry to remove; info must be
        // non-null.
        this.activity.selectedIndex = this.info.messageId;
        this.activity.sendRequest(new DelFriendRequestListRequest(this.info.messageId));
    }
}
