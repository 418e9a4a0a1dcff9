/*
 * Opens the micro course player for a tapped course row. It does nothing until the activity's
 * studyPlan is set. Otherwise it passes the tapped course and its id, the full course list with
 * the tapped position, and the plan's id.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.player.MediaPlayActivityForMicroCourse;

import java.io.Serializable;

final class StudyPlanDetailItemClickListener implements AdapterView.OnItemClickListener {
    final StudyPlanDetailActivity activity;

    StudyPlanDetailItemClickListener(StudyPlanDetailActivity studyPlanDetailActivity) {
        this.activity = studyPlanDetailActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (this.activity.studyPlan != null) {
            // The row position i indexes courses directly, so the adapter's rows must stay in the
            // same order as the courses list.
            MicroCourseInfo microCourseInfo = this.activity.courses.get(i);
            Intent intent = new Intent(this.activity, MediaPlayActivityForMicroCourse.class);
            intent.putExtra("course_id", microCourseInfo.courseId);
            intent.putExtra("courseInfo", microCourseInfo);
            // The course list goes into the intent as a Serializable extra, so the list object
            // held by the activity must be serializable at runtime.
            intent.putExtra("micro_infos", (Serializable) this.activity.courses);
            intent.putExtra("curPosition", i);
            intent.putExtra("key_study_plan_id", this.activity.studyPlan.spId);
            this.activity.startActivity(intent);
        }
    }
}
