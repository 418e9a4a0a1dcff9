/*
 * Handles teacher-list load results for TeacherListActivity. On success it updates the count label
 * and the empty view, then restarts paging from the first page. On failure it shows a toast and
 * attaches the empty view.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;

final class TeacherListHandler extends Handler {

    final TeacherListActivity activity;

    TeacherListHandler(TeacherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        int size;
        switch (msg.what) {
            case Event.EVENT_GET_TEACHER_LIST_SUCCESS:
                activity.showLoading(false);
                // A null teachers list counts as 0, so the label shows zero and the empty view is
                // made visible.
                size = activity.teachers == null ? 0 : activity.teachers.size();
                activity.teacherCountView.setText(String.format(activity.getString(R.string.text_teacher_number), size));
                if (size == 0) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                    activity.listView.setEmptyView(activity.emptyView);
                } else {
                    activity.emptyView.setVisibility(View.GONE);
                }
                // Paging restarts: displayedTeachers is emptied and displayedCount is set to 0
                // before showNextPage runs, and then the adapter redraws.
                activity.displayedTeachers.clear();
                activity.displayedCount = 0;
                activity.showNextPage();
                activity.teacherAdapter.notifyDataSetChanged();
                break;
            case Event.EVENT_GET_TEACHER_LIST_FAILD:
                activity.showLoading(false);
                activity.showToast("获取教师列表失败");
                activity.listView.setEmptyView(activity.emptyView);
                break;
        }
    }
}
