/*
 * List item handler for SendStudyPlanActivity that starts MicroCourseDetailActivity with action
 * "detail" and the clicked row's course info.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zennoza.teacher.common.MicroCourseInfo;

final class MicroCourseItemClickListener implements AdapterView.OnItemClickListener {
    // Opens the micro-course detail page for the clicked row, reading the
    // MicroCourseInfo from the row view's tag.
    final SendStudyPlanActivity activity;

    MicroCourseItemClickListener(SendStudyPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, MicroCourseDetailActivity.class);
        // The row view's tag must be a MicroCourseInfo, or this cast throws ClassCastException; a
        // row without a tag passes a null course_info extra.
        MicroCourseInfo courseInfo = (MicroCourseInfo) view.getTag();
        intent.putExtra("action", "detail");
        intent.putExtra("course_info", courseInfo);
        activity.startActivity(intent);
    }
}
