/*
 * Load-more step for one class's fee orders: it either ends loading or sends a request for the
 * next page.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.network.request.FeeClassOrderListRequest;

final class FeeClassOrderLoadMoreTask implements Runnable {

    final FeeClassOrderListFragment fragment;

    FeeClassOrderLoadMoreTask(FeeClassOrderListFragment feeclassorderlistfragment) {
        fragment = feeclassorderlistfragment;
    }

    @Override
    public final void run() {
        // Once noMoreData is set, the spinner stops and a toast shows instead of a request.
        if (fragment.noMoreData) {
            fragment.refreshLayout.setLoading(false);
            fragment.showToast("\u6682\u65E0\u66F4\u591A");
        } else {
            FeeClassOrderListFragment feeclassorderlistfragment = fragment;
            // pageIndex is advanced before the request is built, so from page 1 the request
            // carries classId and page 2.
            feeclassorderlistfragment.pageIndex = 1 + feeclassorderlistfragment.pageIndex;
            FeeClassOrderListRequest feeclassorderlistrequest = new FeeClassOrderListRequest(
                    fragment.classId, fragment.pageIndex);
            fragment.sendRequest(feeclassorderlistrequest);
        }
    }
}
