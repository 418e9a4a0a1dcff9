package com.zennoza.teacher.fragment;

import android.os.Handler;
import android.os.Message;

final class FeeClassListHandler extends Handler {

    final FeeClassListFragment fragment;

    FeeClassListHandler(FeeClassListFragment feeclasslistfragment) {
        fragment = feeclasslistfragment;
    }

    /**
     * The loading view is hidden for every message, including codes not handled below.
     */
    @Override
    public final void handleMessage(Message message) {
        fragment.showLoading(false);
        switch (message.what) {
            // Code 282 appends the fetched page. An empty or null page sets noMoreData, so later
            // load-more calls stop, and it attaches the empty view.
            case 282:
                fragment.swipeRefreshLayout.setLoading(false);
                if (fragment.feeClassList != null && fragment.feeClassList.size() > 0) {
                    fragment.feeClassItems.addAll(fragment.feeClassList);
                    fragment.adapter.notifyDataSetChanged();
                } else {
                    fragment.noMoreData = true;
                    fragment.listView.setEmptyView(fragment.emptyView);
                }
                break;

            // Code 283 stops the load-more spinner, shows a toast and attaches the empty view.
            // noMoreData is left unchanged, and a failed later page is asked for again on the
            // next load-more.
            case 283:
                fragment.swipeRefreshLayout.setLoading(false);
                if (fragment.pageNumber > 1) {
                    fragment.pageNumber--;
                }
                fragment.showToast("\u83B7\u53D6\u6536\u8D39\u73ED\u7EA7\u5931\u8D25\uFF01");
                fragment.listView.setEmptyView(fragment.emptyView);
                break;

            default:
                break;
        }
    }
}
