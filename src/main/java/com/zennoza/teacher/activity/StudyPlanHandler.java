/*
 * Handles the result of loading study plans by user type on the main thread. Both outcomes close
 * the progress dialog when it is showing and set the list's empty view. Success also clears any
 * earlier plans, calls loadNextPage and hands planSubList to the adapter, while failure shows a
 * network error toast.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;

final class StudyPlanHandler extends Handler {
    final StudyPlanActivity activity;

    StudyPlanHandler(StudyPlanActivity studyPlanActivity) {
        this.activity = studyPlanActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case Event.EVENT_GET_STUDY_PLAN_BY_USER_TYPE_SUCCESS:
                // The isShowing check keeps dismiss and the onProgressDismissed callback from
                // running when the dialog is already gone.
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                    StudyPlanActivity.onProgressDismissed(this.activity);
                }
                // Clearing before loadNextPage keeps a reload from stacking on old rows;
                // onPlansCleared runs only when something was actually cleared.
                if (this.activity.planSubList != null && this.activity.planSubList.size() > 0) {
                    this.activity.planSubList.clear();
                    StudyPlanActivity.onPlansCleared(this.activity);
                }
                this.activity.loadNextPage();
                // setPlans runs after loadNextPage, so the adapter receives planSubList as that
                // call left it.
                this.activity.adapter.setPlans(this.activity.planSubList);
                this.activity.listView.setEmptyView(this.activity.emptyView);
                return;
            case Event.EVENT_GET_STUDY_PLAN_BY_USER_TYPE_FAILD:
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                    StudyPlanActivity.onProgressDismissed(this.activity);
                }
                this.activity.listView.setEmptyView(this.activity.emptyView);
                this.activity.showToast("获取信息失败，请检查网络连接");
                return;
            default:
                return;
        }
    }
}
