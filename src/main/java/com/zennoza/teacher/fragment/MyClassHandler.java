/*
 * Runs on the looper of the thread that builds it, since the constructor uses Handler's
 * no-argument form. It turns event codes into updates of the class fragment. Each case reads
 * fields of the fragment, such as classes, selectedClass, pageIndex, userInfo and schoolInfo. It
 * then resets the spinners, redraws the adapter, refits the list height or shows a toast. The
 * delete and class-over cases depend on selectedClass being set before the request is sent.
 */
package com.zennoza.teacher.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.utils.CommonUtils;

final class MyClassHandler extends Handler {
    final MyClassFragment fragment;

    MyClassHandler(MyClassFragment myClassFragment) {
        this.fragment = myClassFragment;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // Both list-load successes share one path: stop loading and both spinners, update the
            // empty state, push the fragment's classes into the adapter and refit the list height.
            case Event.EVENT_GET_ALL_CLASS_INFO_SUCCEESS:
            case Event.EVENT_GET_CLASS_LIST_BY_SCHOOL_ID_SUCCESS:
                this.fragment.showLoading(false);
                if (this.fragment.swipeRefreshLayout.isRefreshing()) {
                    this.fragment.swipeRefreshLayout.setRefreshing(false);
                }
                if (this.fragment.swipeRefreshLayout.isLoading()) {
                    this.fragment.swipeRefreshLayout.setLoading(false);
                }
                this.fragment.updateEmptyState();
                this.fragment.classAdapter.updateClasses(this.fragment.classes);
                CommonUtils.fitListViewHeightWithPadding(this.fragment.classListView);
                return;
            // On a failed load the adapter is not touched, so the rows shown before stay on
            // screen.
            case Event.EVENT_GET_ALL_CLASS_INFO_FAILD:
            case Event.EVENT_GET_CLASS_LIST_BY_SCHOOL_ID_FAILD:
                this.fragment.showLoading(false);
                if (this.fragment.swipeRefreshLayout.isRefreshing()) {
                    this.fragment.swipeRefreshLayout.setRefreshing(false);
                }
                if (this.fragment.swipeRefreshLayout.isLoading()) {
                    this.fragment.swipeRefreshLayout.setLoading(false);
                }
                this.fragment.showToast("获取班级失败");
                return;
            // The loop compares with ==, so only the exact ClassInfo object stored in
            // selectedClass is removed, and it stops after that one match.
            case Event.EVENT_DEL_CLASS_INFO_SUCCESS:
                this.fragment.dismissLoadingDialog();
                this.fragment.showToast("删除成功");
                for (int i = 0; i < this.fragment.classes.size(); i++) {
                    if (this.fragment.classes.get(i) == this.fragment.selectedClass) {
                        this.fragment.classes.remove(this.fragment.selectedClass);
                        this.fragment.classAdapter.notifyDataSetChanged();
                        CommonUtils.fitListViewHeightWithPadding(this.fragment.classListView);
                        break;
                    }
                }
                // An emptied list switches the screen to the welcome image.
                if (this.fragment.classes == null || this.fragment.classes.size() <= 0) {
                    MyClassFragment.showWelcomeImage(this.fragment);
                }
                this.fragment.stopRefreshing();
                // The broadcast goes through LocalBroadcastManager, so only receivers inside this
                // app see the change, with selectedClass as extra_class_info.
                Intent intent = new Intent("com.zennoza.teacher.action_class_info_changed");
                intent.putExtra("extra_class_info", this.fragment.selectedClass);
                LocalBroadcastManager.getInstance(this.fragment.activity).sendBroadcast(intent);
                return;
            // A failed delete keeps the list and only closes the loading dialog with a toast.
            case Event.EVENT_DEL_CLASS_INFO_FAILD:
                this.fragment.dismissLoadingDialog();
                this.fragment.showToast("删除失败");
                return;
            case Event.EVENT_GET_NEW_ADD_STUDENT_AND_TOPIC_SUCCESS:
                MyClassFragment.showStatCounts(this.fragment);
                return;
            // An empty result changes the views only on the first page; for a later page it just
            // stops the spinners. With no userInfo the views stay as they are, but the toast still
            // shows.
            case Event.EVENT_GET_CLASS_LIST_IS_EMPTY:
                this.fragment.showLoading(false);
                if (this.fragment.swipeRefreshLayout.isRefreshing()) {
                    this.fragment.swipeRefreshLayout.setRefreshing(false);
                }
                if (this.fragment.swipeRefreshLayout.isLoading()) {
                    this.fragment.swipeRefreshLayout.setLoading(false);
                }
                if (this.fragment.pageIndex <= 1) {
                    if (this.fragment.userInfo != null) {
                        // The welcome image is already shown, nothing more to do
                        if (this.fragment.welcomeImage.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        // Teachers see the welcome image instead of the list; other users get the
                        // empty view.
                        if ("teacher".equals(this.fragment.userInfo.userType)) {
                            this.fragment.classListView.setVisibility(View.GONE);
                            this.fragment.welcomeImage.setVisibility(View.VISIBLE);
                        } else {
                            this.fragment.classListView.setEmptyView(this.fragment.emptyView);
                        }
                    }
                    this.fragment.showToast("班级为空");
                    return;
                }
                return;
            // A filter success only ends load-more, and a running refresh spinner is left alone.
            case Event.EVENT_GET_FILTER_CLASS_LIST_SUCCESS:
                if (this.fragment.swipeRefreshLayout.isLoading()) {
                    this.fragment.swipeRefreshLayout.setLoading(false);
                }
                this.fragment.classAdapter.updateClasses(this.fragment.classes);
                this.fragment.updateEmptyState();
                CommonUtils.fitListViewHeightWithPadding(this.fragment.classListView);
                return;
            // A failed filter keeps the current rows.
            case Event.EVENT_GET_FILTER_CLASS_LIST_FAILD:
                if (this.fragment.swipeRefreshLayout.isLoading()) {
                    this.fragment.swipeRefreshLayout.setLoading(false);
                }
                this.fragment.showToast("获取过滤的班级信息失败");
                return;
            // This marks the selectedClass object as over. The matching list entry is that same
            // object, and updateClasses sends the change to the adapter.
            case Event.EVENT_CLASS_OVER_SUCCESS:
                this.fragment.selectedClass.classOver = 1;
                for (int i = 0; i < this.fragment.classes.size(); i++) {
                    if (this.fragment.classes.get(i) == this.fragment.selectedClass) {
                        this.fragment.classes.set(i, this.fragment.selectedClass);
                        this.fragment.classAdapter.updateClasses(this.fragment.classes);
                        break;
                    }
                }
                this.fragment.stopRefreshing();
                return;
            // On failure classOver stays unchanged.
            case Event.EVENT_CLASS_OVER_FAILD:
                this.fragment.showToast("结课失败");
                return;
            // The three counts come from schoolInfo. Pupils go through the text_my_students
            // format, and the teacher and course numbers go as plain text into the new student and
            // new topic views. A null schoolInfo leaves the views as they are.
            case Event.EVENT_GET_SCHOOL_INFO_SIMPLY_SUCCESS:
                if (this.fragment.schoolInfo != null) {
                    this.fragment.totalStudentCountView.setText(this.fragment.getString(R.string.text_my_students, Integer.valueOf(this.fragment.schoolInfo.getPupilNum())));
                    this.fragment.newStudentCountView.setText(String.valueOf(this.fragment.schoolInfo.getTeacherNum()));
                    this.fragment.newTopicCountView.setText(String.valueOf(this.fragment.schoolInfo.getCourseNum()));
                    return;
                }
                return;
            default:
                return;
        }
    }
}
