/*
 * Performs one load-more step for UnFinishedAnswerActivity: once noMoreData is set it stops the
 * loading indicator and shows a no-data toast.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;

final class LoadMoreRunnable implements Runnable {

    private final UnFinishedAnswerActivity activity;

    LoadMoreRunnable(final UnFinishedAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.noMoreData) {
            activity.swipeRefreshLayout.setLoading(false);
            activity.showToast(activity.getString(R.string.text_no_data_to_load));
        } else {
            // The index rises before loadData runs, so after page 1 the request is for page 2.
            activity.pageIndex++;
            activity.loadData(activity.pageIndex);
        }
    }
}
