/*
 * Friend cache listener for the request list screen. onChanged reads the activity's requests and
 * checks each entry's status against "PENDING" without changing any state; the other callbacks are
 * empty.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.FriendRequstInfo;
import com.vallavo.datacache.FriendCache;

import java.util.List;

/**
 * Only onChanged (friend requests came in) has a body; the other callbacks do nothing.
 */
final class FriendRequestDataListener implements FriendCache.FriendChangeListener {
    final FriendRequstListActivity activity;

    FriendRequestDataListener(FriendRequstListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(List<String> requests) {
        if (this.activity.requests != null) {
            for (FriendRequstInfo request : this.activity.requests) {
                // status must be non-null for every request, since equals is called on it.
                if (request.status.equals("PENDING")) {
                }
            }
        }
    }

    @Override
    public final void onAdded(List<String> userIds) {
    }

    @Override
    public final void onDeleted(List<String> userIds) {
    }

    @Override
    public final void onUpdated(List<String> userIds) {
    }
}
