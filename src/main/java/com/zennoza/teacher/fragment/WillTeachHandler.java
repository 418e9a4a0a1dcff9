/*
 * Finishes WillTeachFragment's topic fetch on the handler's thread. Either outcome first dismisses
 * the activity's loading dialog if it is showing. A success with topics restarts paging and hands
 * the displayed page to the adapter. A success without topics, or a failure, attaches emptyView to
 * listView, and a failure also shows a toast.
 */
package com.zennoza.teacher.fragment;

import android.os.Handler;
import android.os.Message;

final class WillTeachHandler extends Handler {
    final WillTeachFragment fragment;

    WillTeachHandler(WillTeachFragment willTeachFragment) {
        super();
        this.fragment = willTeachFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // topics loaded
            case 4097:
                // Checking for null and isShowing avoids dismissing a dialog that was never
                // created or is already closed.
                if (this.fragment.activity.loadingDialog != null && this.fragment.activity.loadingDialog.isShowing()) {
                    this.fragment.activity.loadingDialog.dismiss();
                }
                // A null or empty fetch only attaches the empty view and leaves the displayed list
                // and adapter as they were.
                if (this.fragment.fetchedTopics == null || this.fragment.fetchedTopics.size() == 0) {
                    this.fragment.listView.setEmptyView(this.fragment.emptyView);
                    break;
                } else {
                    // Clearing displayedTopics and zeroing pageOffset makes loadNextPage start
                    // again from the first page; the offset is reset only when displayedTopics
                    // exists.
                    if (this.fragment.displayedTopics != null) {
                        this.fragment.displayedTopics.clear();
                        this.fragment.pageOffset = 0;
                    }
                    this.fragment.loadNextPage();
                    this.fragment.adapter.setTopics(this.fragment.displayedTopics);
                    // The load-more indicator is stopped after the adapter has its new list.
                    this.fragment.swipeRefreshLayout.setLoading(false);
                    break;
                }
            // loading failed
            case 4098:
                if (this.fragment.activity.loadingDialog != null && this.fragment.activity.loadingDialog.isShowing()) {
                    this.fragment.activity.loadingDialog.dismiss();
                }
                this.fragment.showToast("获取数据失败");
                this.fragment.listView.setEmptyView(this.fragment.emptyView);
                break;
        }
    }
}
