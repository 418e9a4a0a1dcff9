/*
 * Applies friend-request network results to the list screen on its thread. It relies on state the
 * click listeners set before sending: selectedIndex holds the message id of the request being
 * deleted, and selectedRequest holds the request being accepted. The delete and agree results use
 * these to find their entry in activity.requests and refresh the adapter. Failures only show
 * toasts.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.FriendRequstInfo;

import java.util.Iterator;

final class FriendRequestListHandler extends Handler {
    final FriendRequstListActivity activity;

    FriendRequestListHandler(FriendRequstListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case Event.EVENT_GET_FRIEND_VERIFY_LIST_SUCCESS:
                this.activity.showLoading(false);
                // When requests is null or empty, only the loading indicator is hidden; the
                // adapter gets the list only when it has entries.
                if (this.activity.requests != null && this.activity.requests.size() > 0) {
                    this.activity.adapter.setRequests(this.activity.requests);
                    return;
                }
                return;
            case Event.EVENT_GET_FRIEND_VERIFY_LIST_FAIL:
                this.activity.listView.setEmptyView(this.activity.emptyView);
                this.activity.showLoading(false);
                Toast.makeText(this.activity, "获取好友请求失败", Toast.LENGTH_SHORT).show();
                return;
            case Event.EVENT_DEL_FRIEND_VERIFY_LIST_SUCCESS:
                // selectedIndex is a message id, not a list position, and a value of 0 or below
                // skips removal. Example: selectedIndex 42 removes the first request whose
                // messageId is 42, then resets the adapter.
                if (this.activity.requests != null && this.activity.requests.size() > 0 && this.activity.selectedIndex > 0) {
                    Iterator<FriendRequstInfo> it = this.activity.requests.iterator();
                    while (it.hasNext()) {
                        if (((FriendRequstInfo) it.next()).messageId == this.activity.selectedIndex) {
                            it.remove();
                            break;
                        }
                    }
                    this.activity.adapter.setRequests(this.activity.requests);
                    return;
                }
                return;
            case Event.EVENT_DEL_FRIEND_VERIFY_LIST_FAIL:
                Toast.makeText(this.activity, "删除记录失败", Toast.LENGTH_SHORT).show();
                return;
            case Event.EVENT_IM_AGREE_ADD_FRIEND_SUCCESS:
                this.activity.showLoading(false);
                if (!(this.activity.selectedRequest == null || this.activity.requests == null)) {
                    Iterator<FriendRequstInfo> iterator = this.activity.requests.iterator();
                    while (iterator.hasNext()) {
                        // Compared by reference, so only the exact object the click listener
                        // stored is marked; a reloaded copy with equal fields would not match.
                        if (this.activity.selectedRequest == ((FriendRequstInfo) iterator.next())) {
                            this.activity.selectedRequest.status = "PASS";
                            this.activity.adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                // Cleared whether or not a match was found, so a later result cannot mark this
                // request again.
                this.activity.selectedRequest = null;
                Toast.makeText(this.activity, "已添加", Toast.LENGTH_SHORT).show();
                return;
            case Event.EVENT_IM_AGREE_ADD_FRIEND_FAIL:
                this.activity.showLoading(false);
                Toast.makeText(this.activity, "添加失败", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
