package com.zennoza.teacher.activity;

/**
 * Load-more of the class list: shows up to ten more of the classes already fetched, then stops the
 * load indicator.
 */
final class MessageListLoadMoreTask implements Runnable {
    final MessageListActivity activity;

    MessageListLoadMoreTask(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MessageListActivity.loadNextPage(activity);
        activity.adapter.notifyDataSetChanged();
        activity.swipeRefresh.setLoading(false);
    }
}
