package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zennoza.teacher.common.Event;

/**
 * Shows the class list's results: 115 the first page of classes (or the create-class tip when
 * there are none), 116 a failure toast, 236 the tip. Each closes the loading dialog.
 */
final class MessageListHandler extends Handler {
    final MessageListActivity activity;

    MessageListHandler(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        MessageListActivity.clearLoadingDialog(activity);
        switch (msg.what) {
            case Event.EVENT_GET_ALL_CLASS_INFO_SUCCEESS:
                MessageListActivity.loadNextPage(activity);
                activity.adapter.notifyDataSetChanged();
                activity.tipsLayout.setVisibility(activity.displayedClasses.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case Event.EVENT_GET_ALL_CLASS_INFO_FAILD:
                activity.showToast("获取班级失败");
                activity.listView.setEmptyView(activity.emptyView);
                break;
            case Event.EVENT_GET_CLASS_LIST_IS_EMPTY:
                activity.tipsLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
