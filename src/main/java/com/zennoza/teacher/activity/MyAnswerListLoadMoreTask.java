/*
 * Load-more action for the answer list. Once loadFinished is set, it stops the load spinner and
 * shows a no-more-data toast. Otherwise it advances pageIndex and loads that page; for example,
 * index 1 becomes 2 and page 2 is requested.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;

final class MyAnswerListLoadMoreTask implements Runnable {
    final MyAnswerListActivity activity;

    MyAnswerListLoadMoreTask(MyAnswerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.loadFinished) {
            this.activity.swipeRefreshLayout.setLoading(false);
            this.activity.showToast(this.activity.getString(R.string.text_no_data_to_load));
            return;
        }
        this.activity.pageIndex++;
        this.activity.loadPage(this.activity.pageIndex);
    }
}
