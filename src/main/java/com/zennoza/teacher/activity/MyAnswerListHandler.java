/*
 * Main-thread handler for the answer list screen that handles two request pairs: answer
 * statistics, and pages of answer topics. Results are read from fields the activity has already
 * filled in, not from the message. The loadFinished flag set here is what the load-more task
 * checks before asking for another page.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;

final class MyAnswerListHandler extends Handler {
    final MyAnswerListActivity activity;

    MyAnswerListHandler(MyAnswerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case Event.EVENT_GET_ANSWER_INFO_SUCCESS:
                // Statistics come from the activity's answerInfo. On failure null is passed
                // instead, and then an error toast follows.
                MyAnswerListActivity.updateStatistics(this.activity, this.activity.answerInfo);
                return;
            case Event.EVENT_GET_ANSWER_INFO_FAIL:
                MyAnswerListActivity.updateStatistics(this.activity, null);
                this.activity.showToast("请求时长答题数失败");
                return;
            case Event.EVENT_GET_MY_ANSWER_SQUARE_SUCCESS:
                // Both page outcomes clear the loading indicator and the swipe layout's load-more
                // and refresh states, so every spinner stops whether or not data arrived.
                this.activity.showLoading(false);
                this.activity.swipeRefreshLayout.setLoading(false);
                this.activity.swipeRefreshLayout.setRefreshing(false);
                // A null or empty topicList sets loadFinished, which stops further paging.
                // Otherwise the new page is appended to topics, and the adapter is refreshed in
                // both cases.
                if (this.activity.topicList == null || this.activity.topicList.isEmpty()) {
                    this.activity.loadFinished = true;
                } else {
                    this.activity.topics.addAll(this.activity.topicList);
                }
                this.activity.adapter.notifyDataSetChanged();
                return;
            case Event.EVENT_GET_MY_ANSWER_SQUARE_FAIL:
                this.activity.showLoading(false);
                this.activity.swipeRefreshLayout.setLoading(false);
                this.activity.swipeRefreshLayout.setRefreshing(false);
                this.activity.showToast(this.activity.getString(R.string.text_request_failed));
                return;
            default:
                return;
        }
    }
}
