package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.FriendRequstInfo;

import java.util.Comparator;

/**
 * Orders friend requests by createTime descending; equal times compare as 0.
 */
final class FriendRequestTimeComparator implements Comparator {
    final FriendRequstListActivity activity;

    FriendRequestTimeComparator(FriendRequstListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        FriendRequstInfo left = (FriendRequstInfo) lhs;
        FriendRequstInfo right = (FriendRequstInfo) rhs;
        // Newest first; compared without subtraction so large time gaps do not overflow an int
        if (right.createTime > left.createTime) {
            return 1;
        }
        return right.createTime < left.createTime ? -1 : 0;
    }
}
