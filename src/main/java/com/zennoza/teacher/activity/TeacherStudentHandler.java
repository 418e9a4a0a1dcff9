/*
 * Shared result handler for SelectTeaOrStuStudentActivity, which lists either teachers or
 * students. Each message first dismisses the dialog. Teacher results are adjusted only when
 * comeFrom is 1 and are then bound to teacherAdapter, while student results go to studentAdapter.
 * Every handled case attaches emptyView, so an empty list shows that view.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.TeacherInfo;

final class TeacherStudentHandler extends Handler {
    // Handles teacher and student list results: removes the current user from
    // the teacher list, marks teachers that are already present, and shows the
    // empty view after every result.
    final SelectTeaOrStuStudentActivity activity;

    TeacherStudentHandler(SelectTeaOrStuStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.dismissDialog();
        switch (msg.what) {
            case Event.EVENT_GET_TEACHER_LIST_SUCCESS:
                // Only comeFrom 1 filters and preselects. Other callers get the teacher list
                // exactly as received.
                if (activity.comeFrom == 1 && activity.teachers != null && !activity.teachers.isEmpty()) {
                    for (TeacherInfo info : activity.teachers) {
                        // Breaking right after remove stops the enhanced for loop from continuing
                        // over the modified list, which for standard lists raises
                        // ConcurrentModificationException. Only the first matching entry is
                        // removed.
                        if (info.teacherId == activity.userInfo.userId){
                            activity.teachers.remove(info);
                            break;
                        }
                    }
                    if (activity.existingTeachers != null && !activity.existingTeachers.isEmpty()) {
                        // An index loop is used because toggleSelection takes a position. For
                        // example, with teachers [A, B, C] and B already present, index 1 is
                        // toggled. It runs after the removal, so the indices match the list passed
                        // to setTeachers below.
                        for (int i = 0; i < activity.teachers.size(); i++) {
                            boolean isExist = false;
                            TeacherInfo teacherInfo = activity.teachers.get(i);
                            for (TeacherInfo info : activity.existingTeachers) {
                                if (teacherInfo.teacherId == info.teacherId){
                                    isExist = true;
                                    break;
                                }
                            }
                            if (isExist) {
                                activity.teacherAdapter.toggleSelection(i);
                            }
                        }
                    }
                }
                activity.teacherAdapter.setTeachers(activity.teachers);
                // The empty view is set in each handled case, so it shows whenever the bound list
                // has no rows.
                activity.listView.setEmptyView(activity.emptyView);
                break;
            case Event.EVENT_GET_TEACHER_LIST_FAILD:
                activity.showToast("获取教师列表失败,请检查网络连接");
                activity.listView.setEmptyView(activity.emptyView);
                break;
            case Event.EVENT_GET_STU_LIST_FROM_CREATE_TOPIC_FAILD:
                activity.showToast("获取新增学生失败");
                activity.listView.setEmptyView(activity.emptyView);
                break;
            case 237:
                activity.showToast("学生为空");
                activity.listView.setEmptyView(activity.emptyView);
                break;
            case Event.EVENT_GET_STU_LIST_FROM_CREATE_TOPIC_SUCCESS:
                activity.studentAdapter.setStudents(activity.students);
                activity.listView.setEmptyView(activity.emptyView);
                break;
        }
    }
}
