/*
 * Handler for the class list screen's request results. Each message first clears the loading
 * dialog and any refresh or load-more spinner. It then refreshes the adapter on success, or shows
 * a toast on a failure or an empty class list.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;

final class IMClassListHandler extends Handler {
    final IMClassListActivity activity;

    IMClassListHandler(IMClassListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message m) {
        IMClassListActivity.dismissLoadingDialog(this.activity);
        // The spinners are reset before the switch, so they stop even for message codes the switch
        // does not handle.
        if (this.activity.swipeRefreshLayout.isRefreshing()) {
            this.activity.swipeRefreshLayout.setRefreshing(false);
        }
        if (this.activity.swipeRefreshLayout.isLoading()) {
            this.activity.swipeRefreshLayout.setLoading(false);
        }
        switch (m.what) {
            case Event.EVENT_GET_ALL_CLASS_INFO_SUCCEESS:
                // Only notifyDataSetChanged is called here, so the data behind the adapter has to
                // be updated before this message is sent.
                this.activity.adapter.notifyDataSetChanged();
                return;
            case Event.EVENT_GET_ALL_CLASS_INFO_FAILD:
            case Event.EVENT_GET_CLASS_LIST_BY_SCHOOL_ID_FAILD:
                this.activity.showToast("获取班级列表失败");
                return;
            case Event.EVENT_GET_CLASS_LIST_BY_SCHOOL_ID_SUCCESS:
                this.activity.adapter.notifyDataSetChanged();
                return;
            case Event.EVENT_GET_CLASS_LIST_IS_EMPTY:
                this.activity.showToast("班级为空");
                return;
        }
    }
}
