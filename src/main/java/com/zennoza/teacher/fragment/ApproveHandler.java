package com.zennoza.teacher.fragment;

import android.os.Handler;
import android.os.Message;

final class ApproveHandler extends Handler {

    final ApproveFragment fragment;

    ApproveHandler(ApproveFragment approveFragment) {
        super();
        this.fragment = approveFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The loading indicator is dismissed for every message before the code is checked.
        ApproveFragment.dismissProgressDialog(this.fragment);
        switch (msg.what) {
            // approve list loaded
            case 143:
                this.fragment.shownInfos.clear();
                this.fragment.offset = 0;
                this.fragment.loadMore();
                this.fragment.adapter.notifyDataSetChanged();
                // Both branches set the empty view, so it appears whenever the list has no rows.
                this.fragment.listView.setEmptyView(this.fragment.emptyView);
                break;
            // loading failed
            case 144:
                this.fragment.showToast("获取审批列表失败！");
                this.fragment.listView.setEmptyView(this.fragment.emptyView);
                break;
        }
    }
}
