/*
 * Handles the outcome of ApproveFragment's list request on the handler's thread. Every message
 * first dismisses the progress dialog. On success the shown list is rebuilt from the start; on
 * failure a toast is shown. Both paths attach emptyView to listView.
 */
package com.zennoza.teacher.fragment;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;

final class ApproveHandler extends Handler {

    final ApproveFragment fragment;

    ApproveHandler(ApproveFragment approveFragment) {
        super();
        this.fragment = approveFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        ApproveFragment.dismissProgressDialog(this.fragment);
        switch (msg.what) {
            // approve list loaded
            case Event.EVENT_GET_BINDING_SCHOOL_SUCCESS:
                // Clearing shownInfos and zeroing offset before loadMore restarts paging from
                // offset 0, so a repeated success does not add onto rows already shown.
                this.fragment.shownInfos.clear();
                this.fragment.offset = 0;
                this.fragment.loadMore();
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.listView.setEmptyView(this.fragment.emptyView);
                break;
            // loading failed
            case Event.EVENT_GET_BINDING_SCHOOL_FAILED:
                this.fragment.showToast("获取审批列表失败！");
                this.fragment.listView.setEmptyView(this.fragment.emptyView);
                break;
        }
    }
}
