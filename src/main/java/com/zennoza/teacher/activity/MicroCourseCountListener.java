/*
 * Keeps the activity's microcourseCountText showing the course count held by the MicroCourseCache
 * singleton, rewriting it after each add or remove callback.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.database.MicroCourseCache;

final class MicroCourseCountListener
    implements MicroCourseCache.MicroCourseListener
{

    final CreatePulicClassActivity activity;

    MicroCourseCountListener(CreatePulicClassActivity createpulicclassactivity)
    {
        activity = createpulicclassactivity;
    }

    @Override
    public final void onCourseAdded(MicroCourseInfo microcourseinfo)
    {
        // The total is read back from the cache rather than adjusted from the passed course, so a
        // missed earlier event does not leave the shown count off.
        activity.microcourseCountText.setText(String.valueOf(MicroCourseCache.getInstance().getCourseCount()));
    }

    @Override
    public final void onCourseRemoved(MicroCourseInfo microcourseinfo)
    {
        activity.microcourseCountText.setText(String.valueOf(MicroCourseCache.getInstance().getCourseCount()));
    }
}
