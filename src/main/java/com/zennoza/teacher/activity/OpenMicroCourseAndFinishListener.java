/*
 * On click, opens MicroCourseForAnswerActivity with the activity's topic info, then finishes the
 * current answer screen so it does not stay on the back stack.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class OpenMicroCourseAndFinishListener implements View.OnClickListener {
    final TopicDetailForAnswerNewActivity activity;

    OpenMicroCourseAndFinishListener(TopicDetailForAnswerNewActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        MicroCourseForAnswerActivity.start(activity, activity.topicInfo);
        activity.finish();
    }
}
