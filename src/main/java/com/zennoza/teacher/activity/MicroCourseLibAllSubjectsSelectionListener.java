/*
 * Selection callbacks for the all-subjects course picker, backed directly by the activity's
 * mMenuList. getSelectedCourses returns that list itself, so callers see and can change the live
 * selection. Adding and removing both relabel the confirm button from the list's size afterwards.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.log.AppLogger;

import java.util.List;

final class MicroCourseLibAllSubjectsSelectionListener implements MicroCourseLibAllSubjectsActivity.MicroCourseSelector {
    final MicroCourseLibAllSubjectsActivity activity;

    MicroCourseLibAllSubjectsSelectionListener(MicroCourseLibAllSubjectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final List<MicroCourseInfo> getSelectedCourses() {
        return this.activity.mMenuList;
    }

    @Override
    public final void addCourse(MicroCourseInfo courseInfo) {
        AppLogger.debug("MicroCourseLibAllSubjectsActivity--initData--info,title=" + courseInfo.title + ",contains=" + this.activity.mMenuList.contains(courseInfo));
        // contains uses MicroCourseInfo equality, so adding an equal course twice keeps a single
        // entry. The label is refreshed even when nothing was added.
        if (!this.activity.mMenuList.contains(courseInfo)) {
            this.activity.mMenuList.add(courseInfo);
        }
        // A non-empty list shows the counter text with its size; for example, 2 selected courses
        // give the counter formatted with 2. An empty list falls back to the plain confirm text.
        if (this.activity.mMenuList.size() > 0) {
            this.activity.mSureButton.setText(this.activity.getString(R.string.text_micro_course_counter, new Object[]{Integer.valueOf(this.activity.mMenuList.size())}));
        } else {
            this.activity.mSureButton.setText(this.activity.getString(R.string.confirm));
        }
    }

    @Override
    public final boolean removeCourse(MicroCourseInfo courseInfo) {
        // remove drops the first equal entry and reports whether one existed. The label is
        // recomputed either way, and the result is passed back to the caller.
        boolean isSuccess = this.activity.mMenuList.remove(courseInfo);
        AppLogger.debug("MicroCourseLibAllSubjectsActivity--removeMicroCourse--isSuccess=" + isSuccess + ",title=" + courseInfo.title + ",contains=" + this.activity.mMenuList.contains(courseInfo));
        if (this.activity.mMenuList.size() > 0) {
            this.activity.mSureButton.setText(this.activity.getString(R.string.text_micro_course_counter, new Object[]{Integer.valueOf(this.activity.mMenuList.size())}));
        } else {
            this.activity.mSureButton.setText(this.activity.getString(R.string.confirm));
        }
        return isSuccess;
    }
}
