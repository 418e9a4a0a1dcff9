/*
 * Final step of a teacher list request for SelectOrSearchTeacherActivity. On the success event it
 * reads the activity's teachers field, so that field must be filled before the message is posted.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;

final class TeacherResponseHandler extends Handler {
    // Dismisses the loading state first, then shows the loaded teacher list
    // or an error toast.
    final SelectOrSearchTeacherActivity activity;

    TeacherResponseHandler(SelectOrSearchTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        // The dialog is dismissed before the switch, so every message, including unknown codes,
        // ends the loading dialog.
        activity.dismissLoadingDialog();
        switch (message.what) {
            case Event.EVENT_GET_TEACHER_LIST_SUCCESS:
                activity.adapter.setTeachers(activity.teachers);
                break;
            case Event.EVENT_GET_TEACHER_LIST_FAILD:
                activity.showToast("获取教师列表失败");
                break;
            default:
                break;
        }
    }
}
