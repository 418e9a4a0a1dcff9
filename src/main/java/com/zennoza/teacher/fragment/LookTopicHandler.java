/*
 * Main-thread handler that applies finished topic loads to LookTopicFragment. Message 155 closes
 * the activity's loading dialog, stops both refresh indicators and binds the adapter to the list
 * for the current listMode. Message 156 closes the dialog, stops the refresh spinner and hands off
 * to showCurrentTabTopics. Both paths end by calling LookTopicFragment.access$2700; any other code
 * is ignored.
 */
package com.zennoza.teacher.fragment;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.log.AppLogger;

final class LookTopicHandler extends Handler {
    final LookTopicFragment fragment;

    LookTopicHandler(LookTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 155:
                // The dialog may be null or already closed, so it is dismissed only when it exists
                // and is showing.
                if (this.fragment.activity.loadingDialog != null && this.fragment.activity.loadingDialog.isShowing()) {
                    this.fragment.activity.loadingDialog.dismiss();
                }
                this.fragment.refreshLayout.setRefreshing(false);
                this.fragment.refreshLayout.setLoading(false);
                AppLogger.debug("LookTopicFragment--handleMessage--curType=" + this.fragment.listMode);
                // listMode chooses the list and the adapter flags. 1 binds timeLineTopics with
                // time-line mode on, 2 binds similarTopics with high-frequency mode on, and 3
                // binds filterTopics with both off. Any other value leaves the adapter as it was.
                switch (this.fragment.listMode) {
                    case 1:
                        AppLogger.debug("----------listViewTopTime 1=" + this.fragment.timeLineScrollTop);
                        this.fragment.adapter.setTimeLineMode(true);
                        this.fragment.adapter.setHighFrequencyMode(false);
                        this.fragment.adapter.setTopics(this.fragment.timeLineTopics);
                        this.fragment.adapter.notifyDataSetChanged();
                        AppLogger.debug("----------listViewTopTime 2=" + this.fragment.timeLineScrollTop);
                        break;
                    case 2:
                        this.fragment.adapter.setTimeLineMode(false);
                        this.fragment.adapter.setHighFrequencyMode(true);
                        // Before the similar list is bound, similarScrollTop stores the top offset
                        // of the first visible row; when there is no child row, the earlier value
                        // is kept.
                        if (this.fragment.listView.getChildAt(0) != null) {
                            this.fragment.similarScrollTop = this.fragment.listView.getChildAt(0).getTop();
                        }
                        AppLogger.debug("----------listViewTopHigh=" + this.fragment.similarScrollTop);
                        this.fragment.adapter.setTopics(this.fragment.similarTopics);
                        this.fragment.adapter.notifyDataSetChanged();
                        break;
                    case 3:
                        this.fragment.adapter.setTimeLineMode(false);
                        this.fragment.adapter.setHighFrequencyMode(false);
                        this.fragment.adapter.setTopics(this.fragment.filterTopics);
                        this.fragment.adapter.notifyDataSetChanged();
                        break;
                }
                LookTopicFragment.access$2700(this.fragment);
                return;
            case 156:
                if (this.fragment.activity.loadingDialog != null && this.fragment.activity.loadingDialog.isShowing()) {
                    this.fragment.activity.loadingDialog.dismiss();
                }
                // Unlike 155, this path does not call setLoading(false), so a load-more indicator
                // is left as it was.
                this.fragment.refreshLayout.setRefreshing(false);
                this.fragment.showCurrentTabTopics();
                LookTopicFragment.access$2700(this.fragment);
                return;
            default:
                return;
        }
    }
}
