/*
 * Handles the result of saving the profile in TeacherProfileActivity. On success it shows a toast
 * chosen by the upload binder's progress value and writes userInfo to the local database. It
 * broadcasts an intent if that write succeeds, then finishes. On failure it shows responseText and
 * stays open.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.database.DatabaseController;

final class TeacherProfileHandler extends Handler {

    final TeacherProfileActivity activity;

    TeacherProfileHandler(TeacherProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case Event.EVENT_UPDATE_USER_INFO_SUCCESS:
                activity.showLoading(false);
                // Only progress 400 or 200 produces a toast; any other value, or a null
                // uploadService, finishes without one.
                if (activity.uploadService != null && activity.uploadService.getProgress() == 400) {
                    activity.showToast("修改成功");
                } else if (activity.uploadService != null && activity.uploadService.getProgress() == 200) {
                    activity.showToast("修改成功,视频简介在后台上传...");
                }
                // The broadcast depends on updateUserInfo returning true; finish runs either way.
                if (DatabaseController.updateUserInfo(activity, activity.userInfo)) {
                    activity.sendBroadcast(new Intent("com.zennoza.teacher.submit.video.desc.completed"));
                }
                activity.finish();
                break;
            case Event.EVENT_UPDATE_USER_INFO_FAILD:
                activity.showLoading(false);
                activity.showToast(activity.responseText);
                break;
        }
    }
}
