/*
 * Load-more step for the fee-class list: once noMoreData is set it stops the spinner and shows a
 * toast, else it advances pageNumber by one, e.g. 1 to 2, and requests that page.
 */
package com.zennoza.teacher.fragment;

final class FeeClassLoadMoreTask implements Runnable {

    final FeeClassListFragment fragment;

    FeeClassLoadMoreTask(FeeClassListFragment feeclasslistfragment) {
        fragment = feeclasslistfragment;
    }

    @Override
    public final void run() {
        // noMoreData is set by FeeClassListHandler when a page comes back empty.
        if (fragment.noMoreData) {
            fragment.swipeRefreshLayout.setLoading(false);
            fragment.showToast("\u6682\u65E0\u66F4\u591A");
        } else {
            FeeClassListFragment feeclasslistfragment = fragment;
            feeclasslistfragment.pageNumber = 1 + feeclasslistfragment.pageNumber;
            fragment.requestFeeClassList(fragment.pageNumber);
        }
    }
}
