/*
 * Filter-window callbacks for the micro-course library that reload whichever tab is checked. Reset
 * clears the stored subject and keyword, then calls loadMicroCourses with a mode code chosen by
 * tab and user type. Confirm stores the new subject and keyword, then calls requestCourseList with
 * a scope code, an id and the filter values.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.utils.TeacherFilterWindow2;

final class MicroCourseLibraryQueryListener implements TeacherFilterWindow2.OnFilterListener {
    final MicroCourseLibraryActivity activity;

    MicroCourseLibraryQueryListener(MicroCourseLibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFilterReset() {
        // The static resetFilter runs before the fields are cleared and the reload starts.
        MicroCourseLibraryActivity.resetFilter(this.activity);
        this.activity.subjectId = null;
        this.activity.keyword = null;
        switch (this.activity.tabGroup.getCheckedRadioButtonId()) {
            case R.id.all_micro_course:
                // Teachers get 1002 on the all tab and 1001 on the mine tab; any other user type
                // gets 1004 and 1003. No keyword is passed after a reset.
                if ("teacher".equals(this.activity.userInfo.userType)) {
                    this.activity.allCourseFragment.loadMicroCourses(1002, null);
                    return;
                } else {
                    this.activity.allCourseFragment.loadMicroCourses(1004, null);
                    return;
                }
            case R.id.my_mciro_course:
                if ("teacher".equals(this.activity.userInfo.userType)) {
                    this.activity.myCourseFragment.loadMicroCourses(1001, null);
                    return;
                } else {
                    this.activity.myCourseFragment.loadMicroCourses(1003, null);
                    return;
                }
            // If neither tab is checked, nothing reloads, although the filter fields have already
            // been cleared.
            default:
                return;
        }
    }

    @Override
    public final void onFilterConfirm(String subjectId, String keyWord) {
        this.activity.subjectId = subjectId;
        this.activity.keyword = keyWord;
        switch (this.activity.tabGroup.getCheckedRadioButtonId()) {
            case R.id.all_micro_course:
                // With no receiverId, the all tab is requested with scope 1 and the user's school
                // id. With a receiverId, it is requested with scope 2 and that receiver id.
                if (TextUtils.isEmpty(this.activity.receiverId)) {
                    this.activity.allCourseFragment.requestCourseList(1, String.valueOf(this.activity.userInfo.schoolId), subjectId, keyWord);
                    return;
                } else {
                    this.activity.allCourseFragment.requestCourseList(2, this.activity.receiverId, subjectId, keyWord);
                    return;
                }
            case R.id.my_mciro_course:
                // The mine tab always uses scope 2 with the user's own id, whatever receiverId
                // holds.
                this.activity.myCourseFragment.requestCourseList(2, String.valueOf(this.activity.userInfo.userId), subjectId, keyWord);
                return;
            default:
                return;
        }
    }
}
