/*
 * Refreshes the subject-and-grade tree in SelectNeedAddClassActivity when either list finishes
 * loading. Subjects or grades are reread from DatabaseController rather than taken from the
 * message. The tree is rebuilt only when the reread list has entries, so each rebuild uses the
 * other list as it stands at that moment.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.database.DatabaseController;

final class SelectNeedAddClassHandler extends Handler {

    final SelectNeedAddClassActivity activity;

    SelectNeedAddClassHandler(SelectNeedAddClassActivity selectNeedAddClassActivity) {
        activity = selectNeedAddClassActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {

            case Event.EVENT_GET_SUBJECTS_SUCCESS:
                // A null or empty reread still replaces the field but leaves the tree and adapter
                // as they were.
                activity.subjects = DatabaseController.getSubjectInfos(activity);
                if (!(activity.subjects == null || activity.subjects.size() <= 0)) {
                    activity.buildTree();
                    activity.treeAdapter.notifyDataSetChanged();
                }
                return;
            case Event.EVENT_GET_SUBJECTS_FAIL:
                activity.showToast("获取学科失败");
                return;
            case Event.EVENT_GET_GRADE_SUCCESS:
                activity.grades = DatabaseController.getGradeInfos(activity);
                if (!(activity.grades == null || activity.grades.size() <= 0)) {
                    activity.buildTree();
                    activity.treeAdapter.notifyDataSetChanged();
                }
                return;
            case Event.EVENT_GET_GRADE_FAIL:
                activity.showToast("获取年级失败");
                return;
            default:
                return;
        }
    }
}
