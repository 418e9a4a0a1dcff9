/*
 * Runnable that shows the refresh spinner, appends the next batch of topics, refreshes the adapter
 * and hides the spinner again, all in one synchronous pass on whichever thread runs it.
 */
package com.zennoza.teacher.activity;

final class RefreshTopicsRunnable
    implements Runnable
{
    final SimilityTopicActivity activity;

    RefreshTopicsRunnable(SimilityTopicActivity model)
    {
        activity = model;
    }

    @Override
    public final void run()
    {
        activity.swipeRefresh.setRefreshing(true);
        activity.appendNextBatch();
        activity.adapter.notifyDataSetChanged();
        activity.swipeRefresh.setRefreshing(false);
    }
}
