/*
 * Keeps the course list of AddMicroCourseList in step with MicroCourseCache: on an added or a
 * removed course it rebuilds the whole list from the cache's current contents and tells the
 * adapter to redraw.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.database.MicroCourseCache;
import com.zennoza.teacher.log.AppLogger;

final class AddMicroCourseListener implements MicroCourseCache.MicroCourseListener {

    final AddMicroCourseList instance;

    AddMicroCourseListener(AddMicroCourseList addMicroCourseList) {
        instance = addMicroCourseList;
    }

    @Override
    public final void onCourseAdded(MicroCourseInfo microCourseInfo) {
        // The changed course is only logged. The list is refilled from the cache rather than by
        // applying this one change. Clearing must come before addAll or every course would appear
        // twice.
        AppLogger.debug("AddMicroCourseList--onAddMicroCourse--info=" + microCourseInfo);
        instance.courses.clear();
        instance.courses.addAll(MicroCourseCache.getInstance().getCourses());
        instance.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onCourseRemoved(MicroCourseInfo microCourseInfo) {
        AppLogger.debug("AddMicroCourseList--onDelMicroCourse--info=" + microCourseInfo);
        instance.courses.clear();
        instance.courses.addAll(MicroCourseCache.getInstance().getCourses());
        instance.adapter.notifyDataSetChanged();
    }
}
