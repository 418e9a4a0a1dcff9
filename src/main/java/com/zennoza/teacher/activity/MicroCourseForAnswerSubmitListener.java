package com.zennoza.teacher.activity;

import android.view.View;

final class MicroCourseForAnswerSubmitListener implements View.OnClickListener {
    final MicroCourseForAnswerActivity activity;

    MicroCourseForAnswerSubmitListener(MicroCourseForAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Nothing happens unless validation passes. courseInfo is updated by setVideoTimeAndId
        // before the detail screen starts, so that screen gets the applied values.
        if (this.activity.validateCourseInfo()) {
            this.activity.setVideoTimeAndId(this.activity.courseInfo);
            MicroCourseDetailForAnswer.startForAnswer(this.activity, this.activity.courseInfo, this.activity.studentInfo, this.activity.topicInfo, this.activity.topicImagePaths, this.activity.coverPath, this.activity.videoPaths);
        }
    }
}
