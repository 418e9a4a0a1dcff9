/*
 * Delivers class-list results to SchoolClassListActivity. Whatever the message, the loading dialog
 * is closed and both the refresh and the load-more indicators are stopped before the what code is
 * examined. List events hand activity.classList to the adapter and show the empty view when
 * nothing came back. Message 255 returns the chosen class to the caller, and message 256 shows the
 * stored resultMessage.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zennoza.teacher.common.Event;

final class SchoolClassListHandler extends Handler {

    final SchoolClassListActivity activity;

    SchoolClassListHandler(SchoolClassListActivity schoolClassListActivity) {
        activity = schoolClassListActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        activity.dismissLoading();
        // Each indicator is reset only while it is active, so a message arriving outside a refresh
        // or a load leaves the layout untouched.
        if (activity.swipeRefreshLayout.isRefreshing()) {
            activity.swipeRefreshLayout.setRefreshing(false);
        }
        if (activity.swipeRefreshLayout.isLoading()) {
            activity.swipeRefreshLayout.setLoading(false);
        }
        switch (message.what) {

            case Event.EVENT_GET_CLASS_LIST_BY_SCHOOL_ID_SUCCESS:
                // An empty list shows the empty view and still hands the empty list to the
                // adapter, so earlier rows are cleared.
                if (activity.classList.isEmpty()) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                    activity.classListView.setEmptyView(activity.emptyView);
                    activity.classAdapter.setClasses(activity.classList);
                    return;
                }
                activity.classAdapter.setClasses(activity.classList);
                return;
            // The failure toast leaves the adapter and the empty view as they were.
            case Event.EVENT_GET_CLASS_LIST_BY_SCHOOL_ID_FAILD:
                activity.showToast("获取班级失败");
                return;
            // Handled like an empty success result: the empty view is shown and the current
            // classList is given to the adapter.
            case Event.EVENT_GET_CLASS_LIST_IS_EMPTY:
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.classListView.setEmptyView(activity.emptyView);
                activity.classAdapter.setClasses(activity.classList);
                return;
            case 255:
                // Returns the selected class to the caller under "classInfo" with RESULT_OK,
                // then closes.
                Intent intent = new Intent();
                intent.putExtra("classInfo", activity.selectedClass);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                return;
            case 256:
                activity.showToast(activity.resultMessage);
                return;
            default:
                return;
        }
    }
}
