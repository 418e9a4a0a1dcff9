/*
 * Turns pull-to-refresh on when the web view reaches its top and off when it reaches its bottom,
 * so the swipe gesture refreshes only from the top.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.view.CustomWebView;

final class SubClassShopScrollListener implements CustomWebView.OnEdgeListener {
    final SubClassShopActivity activity;

    SubClassShopScrollListener(SubClassShopActivity subClassShopActivity) {
        this.activity = subClassShopActivity;
    }

    @Override
    public final void onReachTop() {
        this.activity.swipeRefreshLayout.setEnabled(true);
    }

    @Override
    public final void onReachBottom() {
        this.activity.swipeRefreshLayout.setEnabled(false);
    }
}
