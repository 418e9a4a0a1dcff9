/*
 * Deletes a micro course when its delete control is clicked, by removing it from the shared
 * MicroCourseCache using the course id carried in the view's tag_first tag.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.database.MicroCourseCache;
import com.zennoza.teacher.log.AppLogger;

/**
 * 删除微课
 */

final class AddMicCourseDeleteListener implements View.OnClickListener {

    final MicroCourseAdapter2 adapter;

    AddMicCourseDeleteListener(MicroCourseAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.listener != null) {
            // Expects tag_first to hold a MicroCourseInfo. The adapter's listener is only checked
            // for presence here and is not called, so removal goes straight through the cache.
            MicroCourseInfo info = (MicroCourseInfo) v.getTag(R.id.tag_first);
            AppLogger.debug("AddMicCourseAdapter--setOnClickListener--del--info=" + info);
            MicroCourseCache.getInstance().removeCourseById(info.courseId);
        }
    }
}
