/*
 * Loading happens in two stages. The class-list success event sends one ClassStudentListRequest
 * per entry in tempClassList. Each student-list event then dismisses the loading dialog and clears
 * the swipe layout's refresh and loading states. Every handled non-success case does the same
 * cleanup before its toast, so the indicators are stopped on failure as well.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.network.request.ClassStudentListRequest;

// Handles class and student list results for SelectStudentActivity: requests
// the students of each class, updates the student adapter, resets the
// refresh/loading state and shows error or empty-data toasts.
final class StudentHandler extends Handler {
    final SelectStudentActivity activity;

    StudentHandler(SelectStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case Event.EVENT_GET_ALL_CLASS_INFO_SUCCEESS:
            // 班级列表
            for (int i = 0; i < activity.tempClassList.size(); i++) {
                ClassStudentListRequest request = new ClassStudentListRequest(
                        activity.tempClassList.get(i).classId, 0);
                activity.sendRequest(request);
            }
            break;
        case Event.EVENT_GET_ALL_CLASS_INFO_FAILD:
            // 班级列表
            SelectStudentActivity.dismissLoadingDialog(activity);
            // The pull-to-refresh state and the loading state are each cleared only when active.
            // The same pair of checks repeats in every case below.
            if (activity.swipeRefreshLayout.isRefreshing())
                activity.swipeRefreshLayout.setRefreshing(false);
            if (activity.swipeRefreshLayout.isLoading())
                activity.swipeRefreshLayout.setLoading(false);
            activity.showToast("获取班级列表失败");
            break;
        case Event.EVENT_GET_ONE_CLASS_STU_SUCCESS:
            // 获取学生
            SelectStudentActivity.dismissLoadingDialog(activity);
            if (activity.swipeRefreshLayout.isRefreshing())
                activity.swipeRefreshLayout.setRefreshing(false);
            if (activity.swipeRefreshLayout.isLoading())
                activity.swipeRefreshLayout.setLoading(false);
            // The adapter is given classList, not tempClassList. With several classes, each
            // student response rebinds it, so the list redraws once per class.
            activity.studentAdapter.setClasses(activity.classList);
            break;
        case Event.EVENT_GET_ONE_CLASS_STU_FAILD:
            SelectStudentActivity.dismissLoadingDialog(activity);
            if (activity.swipeRefreshLayout.isRefreshing())
                activity.swipeRefreshLayout.setRefreshing(false);
            if (activity.swipeRefreshLayout.isLoading())
                activity.swipeRefreshLayout.setLoading(false);
            activity.showToast("获取学生失败,请检查网络连接");
            break;
        case Event.EVENT_GET_CLASS_LIST_IS_EMPTY:
            // 数据为空
            SelectStudentActivity.dismissLoadingDialog(activity);
            if (activity.swipeRefreshLayout.isRefreshing())
                activity.swipeRefreshLayout.setRefreshing(false);
            if (activity.swipeRefreshLayout.isLoading())
                activity.swipeRefreshLayout.setLoading(false);
            // Page 1 or lower shows the no-students toast, while page 3, for example, shows the
            // no-more-data string.
            if (activity.page <= 1)
                activity.showToast("暂无学生");
            else
                activity.showToast(activity.getResources().getString(R.string.text_no_data_to_refresh));
            break;
        }
    }
}
