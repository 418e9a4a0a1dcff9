/*
 * Shows school user search results in SchoolUserListActivity, hiding the loading indicator on both
 * success and failure. On success the displayed users are refilled from filteredUsers and the
 * adapter redraws. On failure a toast appears and the users list keeps its previous rows.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;

final class SchoolUserListHandler extends Handler {

    final SchoolUserListActivity activity;

    SchoolUserListHandler(SchoolUserListActivity schoolUserListActivity) {
        activity = schoolUserListActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {

            case Event.EVENT_GET_SCHOOL_USER_LIST_SUCCESS:
                // The list is replaced by the filtered results; a null or empty result leaves it
                // empty.
                activity.showLoading(false);
                activity.users.clear();
                if (!(activity.filteredUsers == null || activity.filteredUsers.size() <= 0)) {
                    activity.users.addAll(activity.filteredUsers);
                }
                activity.adapter.notifyDataSetChanged();
                return;
            case Event.EVENT_GET_SCHOOL_USER_LIST_FAILED:
                activity.showLoading(false);
                activity.showToast("请求失败");
                return;
            default:
                return;
        }
    }
}
