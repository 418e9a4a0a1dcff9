/*
 * Reloads the public class list for a load-more request, redraws the adapter and ends the layout's
 * loading state.
 */
package com.zennoza.teacher.activity;

final class RefreshListTask implements Runnable {

    private final PublicClassListActivity activity;

    RefreshListTask(PublicClassListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshClassList();
        activity.classAdapter.notifyDataSetChanged();
        activity.refreshLayout.setLoading(false);
    }
}
