/*
 * Finishes ApproveFeeClassFragment's approval-list load on the thread whose Looper the handler was
 * created on. Every message first dismisses the loading dialog. Code 286 then shows the next page,
 * and 287 shows a failure toast.
 */
package com.zennoza.teacher.fragment;

import android.os.Handler;
import android.os.Message;

final class ApproveFeeClassHandler extends Handler {

    final ApproveFeeClassFragment fragment;

    ApproveFeeClassHandler(ApproveFeeClassFragment approveFeeClassFragment) {
        super();
        this.fragment = approveFeeClassFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        ApproveFeeClassFragment.dismissLoadingDialog(this.fragment);
        switch (msg.what) {
            // approve list loaded
            case 286:
                // The next page is prepared before the adapter is told to redraw, so the redraw
                // includes it.
                this.fragment.loadNextPage();
                this.fragment.adapter.notifyDataSetChanged();
                // The empty view is attached on both outcomes, so it is bound to the list once any
                // result arrives.
                this.fragment.listView.setEmptyView(this.fragment.emptyView);
                break;
            // loading failed
            case 287:
                this.fragment.showToast("获取审核列表失败！");
                this.fragment.listView.setEmptyView(this.fragment.emptyView);
                break;
        }
    }
}
