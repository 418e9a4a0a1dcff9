/*
 * Shows the next page of WillTeachFragment's topics. loadNextPage runs first, then the adapter
 * redraws, and finally the load-more indicator is stopped.
 */
package com.zennoza.teacher.fragment;

final class WillTeachRefreshTask implements Runnable {

    final WillTeachFragment fragment;

    WillTeachRefreshTask(WillTeachFragment willTeachFragment) {
        super();
        this.fragment = willTeachFragment;
    }

    @Override
    public final void run() {
        this.fragment.loadNextPage();
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.swipeRefreshLayout.setLoading(false);
    }
}
