/*
 * Applies answer-square page results to AnswerSquareActivity. On success, the fetched page in
 * pageTopics is appended to the shown topics list, the loading indicators stop, and the empty view
 * and adapter are updated. On failure, only the indicators and the empty view change. A separate
 * code opens UnFinishedAnswerActivity when microTopics holds unfinished items.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zennoza.teacher.common.Event;

final class AnswerSquareHandler extends Handler
{
    final AnswerSquareActivity activity;

    AnswerSquareHandler(AnswerSquareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case Event.EVENT_GET_ANSWER_SQUARE_SUCCESS:
                activity.showLoading(false);
                activity.swipeRefreshLayout.setLoading(false);
                activity.swipeRefreshLayout.setRefreshing(false);
                // Pages are appended rather than replaced, so topics holds every page received so
                // far; nothing here clears it.
                if (activity.pageTopics != null && !activity.pageTopics.isEmpty()) {
                    activity.topics.addAll(activity.pageTopics);
                } else {
                    // An empty or null page sets noMoreData, which makes later load-more calls stop
                    // requesting.
                    activity.noMoreData = true;
                }
                // The empty view depends on the whole accumulated list, so an empty later page
                // still leaves earlier topics on screen.
                activity.emptyView.setVisibility(activity.topics.isEmpty() ? View.VISIBLE : View.GONE);
                activity.adapter.notifyDataSetChanged();
                break;
            case Event.EVENT_GET_ANSWER_SQUARE_FAIL:
                activity.emptyView.setVisibility(activity.topics.isEmpty() ? View.VISIBLE : View.GONE);
                activity.showLoading(false);
                activity.swipeRefreshLayout.setLoading(false);
                activity.swipeRefreshLayout.setRefreshing(false);
                break;
            case Event.EVENT_GET_UNFINISHED_ANSWER_SUCCESS:
                if (activity.microTopics != null && !activity.microTopics.isEmpty())
                {
                    UnFinishedAnswerActivity.start(activity, false);
                }
                break;
            default:
                break;
        }
    }
}
