/*
 * Click handler that accepts the friend request stored under the clicked view's tag_first tag. It
 * sends a FriendOperateRequest with operation type 3, from the current user to the requester.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.FriendRequstInfo;
import com.zennoza.teacher.network.request.FriendOperateRequest;

final class FriendAddClickListener implements View.OnClickListener {
    final FriendRequstListActivity activity;

    FriendAddClickListener(FriendRequstListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        FriendRequstInfo info = (FriendRequstInfo) v.getTag(R.id.tag_first);
        // The click is ignored, with no loading shown, when the tag holds nothing, the request has
        // no imUserInfo, or currentUser is null.
        if (info != null && info.imUserInfo != null && this.activity.currentUser != null) {
            this.activity.showLoading(true);
            // Stored before sending so the agree result can find and mark this request.
            this.activity.selectedRequest = info;
            FriendOperateRequest request = new FriendOperateRequest(this.activity.currentUser.userId, this.activity.currentUser.userType, info.imUserInfo.userId, info.imUserInfo.userType, "add friend");
            request.setOperationType(3);
            this.activity.sendRequest(request);
        }
    }
}
