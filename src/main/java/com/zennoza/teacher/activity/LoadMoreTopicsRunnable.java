/*
 * Shows the next page of up to ten already-fetched topics in the fragment, then stops the
 * swipe-refresh spinner.
 */
package com.zennoza.teacher.activity;

import java.util.List;

final class LoadMoreTopicsRunnable implements Runnable {
    final ViewNewTopicActivity activity;

    LoadMoreTopicsRunnable(ViewNewTopicActivity viewnewtopicactivity) {
        activity = viewnewtopicactivity;
    }

    public final void run() {
        // Once the fragment holds every fetched topic there is nothing to add, so only the spinner
        // is stopped.
        if (activity.topicFragment.getTopicCount() >= activity.topics.size()) {
            activity.topicFragment.disableSwipeRefresh();
        } else {
            int i = activity.topicFragment.getTopicCount();
            int size = activity.topics.size();
            // With 20 shown of 25 fetched, j = 20 + min(5, 10) = 25, which adds five topics and
            // sets noMoreData.
            int j = i + Math.min(size - activity.topicFragment.getTopicCount(), 0xa);
            List list = activity.topics.subList(activity.topicFragment.getTopicCount(), j);
            activity.topicFragment.addTopics(list);
            boolean flag;
            if (activity.topicFragment.getTopicCount() == activity.topics.size())
                flag = true;
            else
                flag = false;
            activity.noMoreData = flag;
            activity.topicFragment.disableSwipeRefresh();
        }
    }
}
