/*
 * Takes the result of the local course query and hands it to the fragment's handler as message 3,
 * after sorting it by time. A null or empty result is ignored: no message is sent and the shown
 * list stays as it was.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.MicroCourseInfoCallback;

import java.util.List;

final class MicroCourseListCallback implements MicroCourseInfoCallback {

    final MicroCourseFragment fragment;

    MicroCourseListCallback(MicroCourseFragment microCourseFragment) {
        fragment = microCourseFragment;
    }

    @Override
    public final void onQueryMicroCourseInfoDatas(List<MicroCourseInfo> courseList) {
        if (courseList != null && courseList.size() > 0) {
            final MicroCourseFragment f = this.fragment;

            // The first result is adopted as courseList itself. Later results replace its
            // contents, so the same list object is kept.
            if (f.courseList == null) {
                f.courseList = courseList;
                f.sortByTime();
                // Message 3 is sent only after sortByTime, so the handler pages an already sorted
                // list.
                f.handler.sendEmptyMessage(3);
            } else {
                f.courseList.clear();
                f.courseList.addAll(courseList);
                f.sortByTime();
                f.handler.sendEmptyMessage(3);
            }
        }
    }
}
