/*
 * Refreshes the public class list with the pull-to-refresh indicator shown, rebuilding the list
 * data and notifying the adapter before hiding the indicator again.
 */
package com.zennoza.teacher.activity;

final class LoadingRefreshTask implements Runnable {

    private final PublicClassListActivity activity;

    LoadingRefreshTask(PublicClassListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshLayout.setRefreshing(true);
        // The data is rebuilt before notifyDataSetChanged so the adapter redraws with the new
        // list.
        activity.refreshClassList();
        activity.classAdapter.notifyDataSetChanged();
        activity.refreshLayout.setRefreshing(false);
    }
}
