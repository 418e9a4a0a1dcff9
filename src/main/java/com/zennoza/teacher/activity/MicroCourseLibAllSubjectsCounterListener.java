/*
 * Cache listener that keeps the all-subjects screen's confirm button label in step with the shared
 * MicroCourseCache. Both callbacks ignore the course passed in and rewrite the label from the
 * cache's current count. For example, three cached courses give the counter string formatted with
 * 3, whether a course was just added or removed.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.database.MicroCourseCache;

final class MicroCourseLibAllSubjectsCounterListener implements MicroCourseCache.MicroCourseListener {
    final MicroCourseLibAllSubjectsActivity activity;

    MicroCourseLibAllSubjectsCounterListener(MicroCourseLibAllSubjectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCourseAdded(MicroCourseInfo courseInfo) {
        this.activity.mSureButton.setText(this.activity.getString(R.string.text_micro_course_counter, new Object[]{Integer.valueOf(MicroCourseCache.getInstance().getCourseCount())}));
    }

    @Override
    public final void onCourseRemoved(MicroCourseInfo courseInfo) {
        this.activity.mSureButton.setText(this.activity.getString(R.string.text_micro_course_counter, new Object[]{Integer.valueOf(MicroCourseCache.getInstance().getCourseCount())}));
    }
}
