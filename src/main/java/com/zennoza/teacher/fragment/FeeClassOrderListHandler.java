/*
 * Handles fee-class order list results: code 290 appends the fetched orderList to orderItems, code
 * 291 shows a failure toast, and both stop the load-more and loading indicators.
 */
package com.zennoza.teacher.fragment;

import android.os.Handler;
import android.os.Message;

final class FeeClassOrderListHandler extends Handler {

    final FeeClassOrderListFragment fragment;

    FeeClassOrderListHandler(FeeClassOrderListFragment feeclassorderlistfragment) {
        fragment = feeclassorderlistfragment;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        // Any other code is ignored.
        default:
            return;

        case 290:
            fragment.refreshLayout.setLoading(false);
            fragment.showLoading(false);
            // A null or empty orderList sets noMoreData, which makes FeeClassOrderLoadMoreTask
            // stop asking for pages.
            if (fragment.orderList != null && fragment.orderList.size() > 0) {
                fragment.orderItems.addAll(fragment.orderList);
                fragment.adapter.notifyDataSetChanged();
            } else {
                fragment.noMoreData = true;
            }
            return;

        // noMoreData is not touched on this path.
        case 291:
            fragment.refreshLayout.setLoading(false);
            fragment.showLoading(false);
            fragment.showToast("\u83B7\u53D6\u5217\u8868\u5931\u8D25");
            return;
        }
    }
}
