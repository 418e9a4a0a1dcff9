/*
 * Applies subject-related events to SelectSubjectActivity on the handler's thread. Codes that are
 * not listed reach the default branch and do nothing.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.database.DatabaseController;

final class SubjectHandler extends Handler {
    // Handles subject results: reloads subjects from the database (126),
    // finishes after a successful change (214), or shows an error toast
    // (127, 215).
    final SelectSubjectActivity activity;

    SubjectHandler(SelectSubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case Event.EVENT_UPDATE_USER_INFO_SUCCESS:
                // RESULT_OK is set before finish() so that the launching screen receives it.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case Event.EVENT_UPDATE_USER_INFO_FAILD:
                activity.showToast("修改学科失败，请检查网络连接");
                break;
            case Event.EVENT_GET_SUBJECTS_SUCCESS:
                // Subjects are re-read from the local database rather than taken from the message,
                // so they must already be stored there. The new list then replaces the adapter's
                // data.
                activity.subjects = DatabaseController.getSubjectInfos(activity);
                activity.adapter.setSubjects(activity.subjects);
                break;
            case Event.EVENT_GET_SUBJECTS_FAIL:
                activity.showToast("获取学科失败，请检查网络连接");
                break;
            default:
                break;
        }
    }
}
