/*
 * On click, opens MicroCourseForAnswerActivity for the activity's topic info and leaves
 * TopicDetailForAnswerActivity open beneath it.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class OpenMicroCourseListener implements View.OnClickListener {
    final TopicDetailForAnswerActivity activity;

    OpenMicroCourseListener(TopicDetailForAnswerActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        MicroCourseForAnswerActivity.start(activity, activity.topicInfo);
    }
}
