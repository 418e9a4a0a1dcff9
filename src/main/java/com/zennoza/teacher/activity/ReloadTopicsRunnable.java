/*
 * Runnable that, when run, calls the activity's loadTopics to fetch the topics again.
 */
package com.zennoza.teacher.activity;

final class ReloadTopicsRunnable implements Runnable {
    final ViewTeacherTopicActivity activity;

    ReloadTopicsRunnable(ViewTeacherTopicActivity viewteachertopicactivity) {
        activity = viewteachertopicactivity;
    }

    public final void run() {
        activity.loadTopics();
    }
}
