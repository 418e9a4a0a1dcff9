/*
 * On the recent-week success message, and only when the fragment's timeLineMap has entries,
 * refreshes the fragment's dates from getRecentDates, attaches the adapter to the list and
 * notifies it. Other messages are ignored.
 */
package com.zennoza.teacher.fragment;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;

final class TimeLineHandler extends Handler {
    final TimeLineFragment fragment;

    TimeLineHandler(TimeLineFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage( Message msg) {
        switch (msg.what) {
            case Event.EVENT_GET_RECENT_WEEK_SUCCESS:

                if (fragment.timeLineMap != null && fragment.timeLineMap.size() > 0) {
                    fragment.dates = TimeLineFragment.getRecentDates();
                    fragment.listView.setAdapter(fragment.adapter);
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
}
