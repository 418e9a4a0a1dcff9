/*
 * Main-thread handler that updates LookTopicFragmentNew after a topic load. Message 155 hides
 * loading, stops both swipe indicators, binds the adapter to the list chosen by listType and then
 * calls showEmptyTips. Message 156 is handled separately below, and any other code is ignored.
 */
package com.zennoza.teacher.fragment;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.log.AppLogger;

final class LookTopicNewHandler extends Handler {
    final LookTopicFragmentNew fragment;

    LookTopicNewHandler(LookTopicFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 155:
                this.fragment.showLoading(false);
                this.fragment.swipeRefreshLayout.setRefreshing(false);
                this.fragment.swipeRefreshLayout.setLoading(false);
                AppLogger.debug("LookTopicFragment--handleMessage--curType=" + this.fragment.listType);
                // listType chooses the list and the flags. 1 binds timeLineTopics with the
                // header's right side visible, 2 binds highFrequencyTopics in similar mode, and 3
                // binds filterTopics with both off. Any other value skips binding but still
                // reaches showEmptyTips.
                switch (this.fragment.listType) {
                    case 1:
                        this.fragment.adapter.setHeaderRightVisible(true);
                        this.fragment.adapter.setSimilarMode(false);
                        this.fragment.adapter.setTopics(this.fragment.timeLineTopics);
                        this.fragment.adapter.notifyDataSetChanged();
                        break;
                    case 2:
                        this.fragment.adapter.setHeaderRightVisible(false);
                        this.fragment.adapter.setSimilarMode(true);
                        this.fragment.adapter.setTopics(this.fragment.highFrequencyTopics);
                        this.fragment.adapter.notifyDataSetChanged();
                        break;
                    case 3:
                        this.fragment.adapter.setHeaderRightVisible(false);
                        this.fragment.adapter.setSimilarMode(false);
                        this.fragment.adapter.setTopics(this.fragment.filterTopics);
                        this.fragment.adapter.notifyDataSetChanged();
                        break;
                }
                // This is called after the switch, so it runs after any rebinding above.
                LookTopicFragmentNew.showEmptyTips(this.fragment);
                return;
            // 156 ends only the refresh indicator and leaves binding to refreshCurrentList;
            // showEmptyTips runs on both paths.
            case 156:
                this.fragment.showLoading(false);
                this.fragment.swipeRefreshLayout.setRefreshing(false);
                this.fragment.refreshCurrentList();
                LookTopicFragmentNew.showEmptyTips(this.fragment);
                return;
            default:
                return;
        }
    }
}
