/*
 * Main-thread handler for PublicClassListActivity's class-list requests. On success it hides the
 * loading state, rebuilds the list and redraws the adapter; on failure it hides the loading state
 * and shows a toast. Every other message id is ignored.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;

/**
 * 处理handler消息
 */
final class PublicClassListHandler extends Handler {

    private final PublicClassListActivity activity;

    PublicClassListHandler(PublicClassListActivity activity) {
        // The no-argument constructor binds the handler to the Looper of the thread that creates
        // it.
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case Event.EVENT_GET_PUBLIC_CLASS_LIST_BY_ID_SUCCESS:
                activity.showLoading(false);
                activity.refreshClassList();
                activity.classAdapter.notifyDataSetChanged();
                break;
            case Event.EVENT_GET_PUBLIC_CLASS_LIST_BY_ID_FAILED:
                activity.showLoading(false);
                activity.showToast("获取公开课列表失败");
                break;
            default:
                break;
        }
    }
}
