/*
 * Applies the outcome of TopicListActivity's topic requests as messages, dismissing the loading
 * dialog first for every message, including unknown codes. Load successes fill the adapter and
 * attach the empty view, load failures show a toast and attach the empty view, and add and remove
 * results report through a toast. A successful removal instead drops the selected topic locally.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;

final class TopicListHandler extends Handler {

    private final TopicListActivity activity;

    TopicListHandler(final TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.dismissLoadingDialog();
        switch (msg.what) {
            // Code 117 shares the success branch, so the adapter is filled from topics.
            case 117:
            case Event.EVENT_GET_ONE_CLASS_STU_TOPIC_SUCCESS:
                activity.topicAdapter.setTopics(activity.topics);
                activity.topicListView.setEmptyView(activity.emptyView);
                break;
            // Code 118 only attaches the empty view and leaves the adapter's data as it was.
            case 118:
                activity.topicListView.setEmptyView(activity.emptyView);
                break;
            case Event.EVENT_ADD_WILL_TEACH_SUCCESS:
                activity.showToast(activity.getString(R.string.add_topic_library_success));
                break;
            case Event.EVENT_GET_WILL_TEACH_FAILED:
                activity.showToast("获取题库失败");
                activity.topicListView.setEmptyView(activity.emptyView);
                break;
            case Event.EVENT_ADD_WILL_TEACH_FAILED:
                // A server message in resultMessage takes precedence, and the fixed failure text
                // is used only when it is null or empty.
                if (TextUtils.isEmpty(activity.resultMessage)) {
                    activity.showToast(activity.getString(R.string.add_topic_library_fail));
                } else {
                    activity.showToast(activity.resultMessage);
                }
                break;
            case Event.EVENT_REMOVE_WILL_TEACH_SUCCESS:
                // The removal succeeded, so the selected topic is dropped locally.
                activity.removeSelectedTopic();
                break;
            case Event.EVENT_REMOVE_WILL_TEACH_FAILD:
                // The same rule applies here: resultMessage is used unless it is empty, in which
                // case the fixed removal-failure text is shown.
                if (TextUtils.isEmpty(activity.resultMessage)) {
                    activity.showToast(activity.getString(R.string.remove_topic_library_failed));
                } else {
                    activity.showToast(activity.resultMessage);
                }
                break;
            case Event.EVENT_GET_ONE_CLASS_STU_TOPIC_FAILD:
                activity.showToast("获取新增错题失败");
                activity.topicListView.setEmptyView(activity.emptyView);
                break;
            // Code 254 differs from the success branch by showing displayedTopics instead of
            // topics.
            case 254:
                activity.topicAdapter.setTopics(activity.displayedTopics);
                activity.topicListView.setEmptyView(activity.emptyView);
                break;
            // Code 255 reports its failure through a toast and then attaches the empty view, like
            // the other failure codes.
            case 255:
                activity.showToast("获取选择学生的错题失败");
                activity.topicListView.setEmptyView(activity.emptyView);
                break;
            default:
                break;
        }
    }
}
