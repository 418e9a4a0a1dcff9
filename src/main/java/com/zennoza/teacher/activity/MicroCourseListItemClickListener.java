/*
 * Item click handler for the micro-course list, with two modes. In select mode a tap toggles that
 * row's selection and nothing opens. Otherwise the player screen starts for the tapped course,
 * given its id, the course itself, the full list and the position.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;

import com.zennoza.teacher.adapter.MicroCourseAdapter;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.player.MediaPlayActivityForMicroCourse;

import java.io.Serializable;

final class MicroCourseListItemClickListener implements MicroCourseAdapter.OnItemClickListener {
    final MicroCourseListActivity activity;

    MicroCourseListItemClickListener(MicroCourseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position) {
        if (this.activity.selectMode) {
            this.activity.adapter.toggleSelection(position);
            return;
        }
        MicroCourseInfo courseInfo = this.activity.micList.get(position);
        Intent intent = new Intent(this.activity, MediaPlayActivityForMicroCourse.class);
        intent.putExtra("course_id", courseInfo.courseId);
        intent.putExtra("courseInfo", courseInfo);
        // The whole list is cast to Serializable for the extra, so its runtime type must be
        // serializable or the cast fails. The position lets the player know where the course sits
        // in that list.
        intent.putExtra("micro_infos", (Serializable) this.activity.micList);
        intent.putExtra("curPosition", position);
        this.activity.startActivity(intent);
    }
}
