/*
 * Applies the results of UnFinishedAnswerActivity's requests as messages. A loaded page stops
 * every loading indicator, is appended to unfinishedAnswers, and shows the empty view only while
 * that list is empty. A failed load stops the indicators without changing any data. A successful
 * give-up broadcasts an answer-list change, while a failed one shows a message and finishes the
 * screen.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;

final class UnFinishedAnswerHandler extends Handler {

    private final UnFinishedAnswerActivity activity;

    UnFinishedAnswerHandler(final UnFinishedAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case Event.EVENT_GET_UNFINISHED_ANSWER_SUCCESS:
                activity.showLoading(false);
                activity.swipeRefreshLayout.setLoading(false);
                activity.swipeRefreshLayout.setRefreshing(false);

                // A non-empty page is appended to the accumulated list. A null or empty page marks
                // the end of the list (noMoreData).
                if (activity.answerList != null && !activity.answerList.isEmpty()) {
                    activity.unfinishedAnswers.addAll(activity.answerList);
                } else {
                    // Once set, LoadMoreRunnable stops requesting pages and only shows the no-data
                    // toast.
                    activity.noMoreData = true;
                }
                activity.emptyView.setVisibility(activity.unfinishedAnswers.isEmpty() ? View.VISIBLE : View.GONE);
                activity.answerAdapter.notifyDataSetChanged();
                break;
            case Event.EVENT_GET_UNFINISHED_ANSWER_FAIL:
                // Answers that are already loaded stay visible after a failed page, and the empty
                // view appears only when none exist.
                activity.emptyView.setVisibility(activity.unfinishedAnswers.isEmpty() ? View.VISIBLE : View.GONE);
                activity.showLoading(false);
                activity.swipeRefreshLayout.setLoading(false);
                activity.swipeRefreshLayout.setRefreshing(false);
                break;
            case Event.EVENT_GIVE_UP_ANSWER_SUCCESS:
                // The loading state is not changed in this branch.
                activity.sendBroadcast(new Intent("com.zennoza.teacher.answer.list.change"));
                break;
            case Event.EVENT_GIVE_UP_GET_PRE_ANSWER_FAIL:
                activity.showLoading(false);
                // answerText is shown when present; otherwise the fixed give-up failure text is
                // used.
                if (!TextUtils.isEmpty(activity.answerText)) {
                    activity.showToast(activity.answerText);
                } else {
                    activity.showToast(activity.getString(R.string.text_give_up_fail));
                }
                activity.finish();
                break;
        }
    }
}
