package com.zennoza.teacher.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zennoza.teacher.common.Event;

/**
 * Shows MessageBoxFragment's class list results: 115 the first page of classes (or the
 * create-class tip when there are none), 116 a failure toast, 236 the tip. Each closes the loading
 * dialog and stops the refresh.
 */
final class MessageBoxListHandler extends Handler {
    final MessageBoxFragment fragment;

    MessageBoxListHandler(MessageBoxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
        MessageBoxFragment.clearLoadingDialog(fragment);
        fragment.swipeRefresh.setRefreshing(false);
        switch (msg.what) {
            case Event.EVENT_GET_ALL_CLASS_INFO_SUCCEESS:
                MessageBoxFragment.loadNextPage(fragment);
                fragment.adapter.notifyDataSetChanged();
                fragment.tipsLayout.setVisibility(fragment.displayedClasses.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case Event.EVENT_GET_ALL_CLASS_INFO_FAILD:
                fragment.showToast("获取班级失败");
                break;
            case Event.EVENT_GET_CLASS_LIST_IS_EMPTY:
                fragment.tipsLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
