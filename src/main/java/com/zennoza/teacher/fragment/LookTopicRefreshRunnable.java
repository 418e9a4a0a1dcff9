package com.zennoza.teacher.fragment;

import com.zennoza.teacher.utils.CommonUtils;

final class LookTopicRefreshRunnable implements Runnable {
    final LookTopicFragment fragment;

    LookTopicRefreshRunnable(LookTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // loopAdd runs before the adapter is notified, and the list view height is refit last.
        LookTopicFragment.access$2900(this.fragment);
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.onLoadMore2();
        CommonUtils.fitListViewHeightWithPadding(this.fragment.listView);
    }
}
