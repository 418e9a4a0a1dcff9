/*
 * Receives filter window events for the micro-course list. Confirm stores the subject and stage
 * and requests the list again for the current type. Reset hides the filter, clears both values and
 * reloads through loadMicroCourses. Only currentMicType 6 or 7 starts a request; any other type
 * just stores or clears the filters.
 */
package com.zennoza.teacher.fragment;

import android.text.TextUtils;

import com.zennoza.teacher.utils.TeacherFilterWindow2;

final class MicroCourseUploadListener implements TeacherFilterWindow2.OnFilterListener {
    final MicroCourseFragment fragment;

    MicroCourseUploadListener(MicroCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFilterConfirm(String subject, String stage) {
        this.fragment.subjectFilter = subject;
        this.fragment.stageFilter = stage;
        // Type 6 requests with first argument 2 and the current user's id. Type 7 uses 1 and the
        // school id when teacherIds is null or empty, and otherwise 2 and the teacherIds string.
        switch (this.fragment.currentMicType) {
            case 6:
                this.fragment.requestCourseList(2, String.valueOf(this.fragment.currentUser.userId), subject, stage);
                return;
            case 7:
                if (TextUtils.isEmpty(this.fragment.teacherIds)) {
                    this.fragment.requestCourseList(1, String.valueOf(this.fragment.currentUser.schoolId), subject, stage);
                    return;
                } else {
                    this.fragment.requestCourseList(2, this.fragment.teacherIds, subject, stage);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onFilterReset() {
        this.fragment.hideFilter();
        this.fragment.subjectFilter = null;
        this.fragment.stageFilter = null;
        // Reset picks one of four codes from the type and userType: type 6 gives 1001 for
        // "teacher" and 1003 otherwise, and type 7 gives 1002 or 1004. A null userType counts as
        // not "teacher".
        switch (this.fragment.currentMicType) {
            case 6:
                if ("teacher".equals(this.fragment.currentUser.userType)) {
                    this.fragment.loadMicroCourses(1001, null);
                    return;
                } else {
                    this.fragment.loadMicroCourses(1003, null);
                    return;
                }
            case 7:
                if ("teacher".equals(this.fragment.currentUser.userType)) {
                    this.fragment.loadMicroCourses(1002, null);
                    return;
                } else {
                    this.fragment.loadMicroCourses(1004, null);
                    return;
                }
            default:
                return;
        }
    }
}
