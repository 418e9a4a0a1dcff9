/*
 * Responds to a change event about a course id by reloading the course list from its first page.
 * The current request type is used, with no keyword.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.database.IntEventCache;
import com.zennoza.teacher.log.AppLogger;

final class MicroCourseDeleteListener implements IntEventCache.IntListener {

    final MicroCourseFragment fragment;

    MicroCourseDeleteListener(MicroCourseFragment microCourseFragment) {
        fragment = microCourseFragment;
    }

    @Override
    public final void onChanged(int courseId) {
        final MicroCourseFragment f = this.fragment;
        AppLogger.debug("--MicroCourseFragment--onDelMicroCourse---courseId=" + courseId);

        // The shown list and its offset are reset before the reload, so the reload fills the list
        // from the start instead of appending.
        f.displayList.clear();
        f.displayOffset = 0;
        f.loadMicroCourses(f.requestType, null);
    }
}
