/*
 * Resolves the layout's target view, then animates it back to the start position from the current
 * top offset plus top padding, reporting through the layout's animateToStartListener.
 */
package com.zennoza.teacher.view;

  final class RefreshPositionRunnable implements Runnable {
    final SwipeRefreshLayout refreshLayout;

    RefreshPositionRunnable(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void run() {
        refreshLayout.ensureTarget();
        refreshLayout.animateOffsetToStartPosition(refreshLayout.currentOffsetTop + refreshLayout.getPaddingTop(), refreshLayout.animateToStartListener);
    }
}
