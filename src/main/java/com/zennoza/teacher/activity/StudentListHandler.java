/*
 * Applies the results of background student-list work on the UI thread, switching on the message's
 * event code. Each known result first dismisses the loading dialog. A list load then refreshes the
 * adapter and sets the empty view, a successful removal drops the selected studentInfo from
 * students, and a fetched IM account opens IMStudentDetailActivity. Failures show a toast, except
 * the IM lookup failure, which only closes the dialog.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;

final class StudentListHandler extends Handler {
    final StudentListActivity activity;

    StudentListHandler(StudentListActivity studentListActivity) {
        this.activity = studentListActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case Event.EVENT_GET_ONE_CLASS_STU_SUCCESS:
                this.activity.dismissLoadingDialog();
                // The adapter is refreshed only when rows exist; with a null or empty list, the
                // empty view set next is what the user sees.
                if (this.activity.students != null && this.activity.students.size() > 0) {
                    this.activity.adapter.refreshData();
                }
                // The empty view is attached on both the success and failure paths, so the list
                // shows it only after a load result is known.
                this.activity.listView.setEmptyView(this.activity.emptyView);
                return;
            case Event.EVENT_GET_ONE_CLASS_STU_FAILD:
                this.activity.dismissLoadingDialog();
                this.activity.showToast("获取新增学生列表失败");
                this.activity.listView.setEmptyView(this.activity.emptyView);
                return;
            case Event.EVENT_REMOVE_STU_FROM_CLASS_SUCCESS:
                // The student was removed from the class. studentInfo is the row stored
                // earlier by the item listeners.
                this.activity.dismissLoadingDialog();
                // When the row is no longer in students, nothing is removed and the adapter is not
                // notified.
                if (this.activity.students.contains(this.activity.studentInfo)) {
                    this.activity.students.remove(this.activity.studentInfo);
                    this.activity.adapter.notifyDataSetChanged();
                    return;
                }
                return;
            case Event.EVENT_REMOVE_STU_FROM_CLASS_FAILD:
                this.activity.dismissLoadingDialog();
                this.activity.showToast("从班级中移出失败");
                return;
            case Event.EVENT_GET_IM_USER_INFO_SUCCESS:
                this.activity.dismissLoadingDialog();
                // message.obj carries the IM account string, which is passed on to the detail
                // screen under the "account" extra.
                String account = (String) message.obj;
                Intent intent = new Intent(this.activity, IMStudentDetailActivity.class);
                intent.putExtra("account", account);
                this.activity.startActivity(intent);
                return;
            case Event.EVENT_GET_IM_USER_INFO_FAIL:
                this.activity.dismissLoadingDialog();
                return;
            default:
                return;
        }
    }
}
