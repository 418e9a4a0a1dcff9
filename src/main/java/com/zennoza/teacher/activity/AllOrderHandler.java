/*
 * Main-thread handler for AllOrderActivity that always hides loading first and then handles what
 * value 299 or 0. Value 299 ends whichever of refresh or load-more is running and updates the
 * order adapter to match. Value 0 ends both and either shows the empty view, on page 1 with no
 * orders, or shows a toast.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.view.SwipeRefreshLayout;

final class AllOrderHandler extends Handler {
    final AllOrderActivity activity;

    AllOrderHandler(AllOrderActivity allOrderActivity) {
        super();
        activity = allOrderActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        // This runs even for values the switch ignores.
        activity.showLoading(false);
        switch (message.what) {
            default:
                return;

            case 299:
                if (activity.refreshLayout.isRefreshing()) {
                    activity.refreshLayout.setRefreshing(false);
                    activity.orderAdapter.notifyDataSetChanged();
                } else if (activity.refreshLayout.isLoading()) {
                    activity.refreshLayout.setLoading(false);

                    // After a load-more, only the newly appended items are announced, using
                    // currentPageNum.
                    activity.orderAdapter.notifyItemsInserted(activity.currentPageNum);
                } else {
                    activity.orderAdapter.notifyDataSetChanged();
                }
                return;

            case 0:
                AllOrderActivity.stopRefreshAndLoad(activity);
                // Only the first page with no orders counts as empty; swipe is then disabled,
                // since there is nothing to refresh or load.
                if (activity.pageIndex == 1 && activity.currentPageNum == 0) {
                    activity.showEmptyView();
                    activity.refreshLayout.setMode(SwipeRefreshLayout.Mode.DISABLED);
                } else {
                    activity.showToast("已经是最新的数据了");
                }
                break;
        }
    }
}
