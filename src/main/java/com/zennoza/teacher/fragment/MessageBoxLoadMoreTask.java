package com.zennoza.teacher.fragment;

/**
 * Load-more of MessageBoxFragment: shows up to ten more of the classes already fetched, then stops
 * the load indicator.
 */
final class MessageBoxLoadMoreTask implements Runnable {
    final MessageBoxFragment fragment;

    MessageBoxLoadMoreTask(MessageBoxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        MessageBoxFragment.loadNextPage(fragment);
        fragment.adapter.notifyDataSetChanged();
        fragment.swipeRefresh.setLoading(false);
    }
}
