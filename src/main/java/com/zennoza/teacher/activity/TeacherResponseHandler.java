package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

final class TeacherResponseHandler extends Handler {
    // Dismisses the loading state first, then shows the loaded teacher list
    // or an error toast.
    final SelectOrSearchTeacherActivity activity;

    TeacherResponseHandler(SelectOrSearchTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        // Loading is dismissed for every message, including unknown codes, before the switch.
        activity.dismissLoadingDialog();
        switch (message.what) {
            case 212:
                // Shows whatever activity.teachers holds when 212 arrives; the message payload is
                // not read.
                activity.adapter.setTeachers(activity.teachers);
                break;
            case 213:
                activity.showToast("获取教师列表失败");
                break;
            default:
                break;
        }
    }
}
