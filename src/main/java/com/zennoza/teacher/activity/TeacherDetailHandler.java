/*
 * Applies the results of TeacherDetailActivity's background work, keyed by Event codes. It handles
 * loading the class list (success, failure or empty), unbinding from the school (success or
 * failure), loading IM user info, and changing a class teacher. showLoading(false) runs first for
 * every message, including codes with no case.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.vallavo.session.activity.P2PMessageActivity;

import com.zennoza.teacher.common.Event;

final class TeacherDetailHandler extends Handler {

    final TeacherDetailActivity activity;

    TeacherDetailHandler(TeacherDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.showLoading(false);
        switch (msg.what) {
            case Event.EVENT_GET_ALL_CLASS_INFO_SUCCEESS:
                activity.refreshLayout.setRefreshing(false);
                activity.classAdapter.updateClasses(activity.classes);
                // updateClasses has already received the list, even when it is null or empty; in
                // that case the empty view is shown and attached to classListView.
                if (activity.classes == null || activity.classes.isEmpty()) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                    activity.classListView.setEmptyView(activity.emptyView);
                } else
                    activity.emptyView.setVisibility(View.GONE);

                break;
            case Event.EVENT_GET_ALL_CLASS_INFO_FAILD:
                activity.refreshLayout.setRefreshing(false);
                activity.showToast("获取班级信息失败，请检查网络链接");
                break;
            case Event.EVENT_GET_CLASS_LIST_IS_EMPTY:
                activity.refreshLayout.setRefreshing(false);
                break;
            case Event.EVENT_REMOVE_BIND_SCHOOL_SUCCESS:
                activity.showToast("解除绑定成功");
                // setResult comes before finish so that the caller receives RESULT_OK.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case Event.EVENT_REMOVE_BIND_SCHOOL_FAILD:
                activity.showToast("解除绑定失败");
                break;
            case Event.EVENT_GET_IM_USER_INFO_SUCCESS:
                // The chat screen opens only when teacherInfo.account is non-empty; otherwise this
                // message only hides loading.
                if (!TextUtils.isEmpty(activity.teacherInfo.account)) {
                    P2PMessageActivity.start(activity,activity.teacherInfo.account);
                }
                break;
            case Event.EVENT_CHANGE_CLASS_TEACHER_SUCCESS:
                // Redraws from the adapter's current data; no new list is passed here.
                activity.classAdapter.notifyDataSetChanged();
                break;
        }
    }
}
