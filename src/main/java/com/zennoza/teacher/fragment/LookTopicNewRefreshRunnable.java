package com.zennoza.teacher.fragment;

import com.zennoza.teacher.utils.CommonUtils;

final class LookTopicNewRefreshRunnable implements Runnable {
    final LookTopicFragmentNew fragment;

    LookTopicNewRefreshRunnable(LookTopicFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Same order as in LookTopicRefreshRunnable: appendNextPage, then the adapter notify, then
        // onLoadMore2, with topicListView's height refit last.
        LookTopicFragmentNew.appendNextPage(this.fragment);
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.onLoadMore2();
        CommonUtils.fitListViewHeightWithPadding(this.fragment.topicListView);
    }
}
