/*
 * Turns count-request outcome messages into UI updates on the AddMicroCourseTypeList screen. It
 * reads both counts straight from the activity's fields and formats them through string resources,
 * or shows a fixed toast when the request fails.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;

final class AddMicroCourseTypeHandler extends android.os.Handler {
    final com.zennoza.teacher.activity.AddMicroCourseTypeList activity;

    AddMicroCourseTypeHandler(com.zennoza.teacher.activity.AddMicroCourseTypeList activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(android.os.Message message) {
        // Success shows both counts from the activity's fields, which must be set before sending.
        // Failure shows a toast, and other codes are ignored.
        switch(message.what) {
            case Event.EVENT_GET_USER_AND_SCHOOL_MIC_COUNT_SUCCESS: {
                // Each count is boxed into an Integer and passed as the format argument, so a
                // myCourseCount of 5 fills the resource's placeholder with 5.
                this.activity.myCountView.setText(this.activity.getString(R.string.my_micro_course_count, Integer.valueOf(this.activity.myCourseCount)));
                this.activity.schoolCountView.setText(this.activity.getString(R.string.school_micro_couse_count, Integer.valueOf(this.activity.schoolCourseCount)));
                break;
            }
            case Event.EVENT_GET_USER_AND_SCHOOL_MIC_COUNT_FAILD: {
                this.activity.showToast("请求微课数失败");
                break;
            }
        }

        return;
    }
}
