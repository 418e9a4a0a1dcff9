/*
 * Reacts to study plan load results for StudyPlanFragment, dispatching on the message's event
 * code. On success it resets any existing paged plans, loads the next page and gives the list to
 * the adapter; on failure or empty data it shows a toast. All three handled events set the list's
 * empty view, and other codes are ignored.
 */
package com.zennoza.teacher.fragment;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;

final class StudyPlanHandler extends Handler {
    final StudyPlanFragment fragment;

    StudyPlanHandler(StudyPlanFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case Event.EVENT_GET_STUDY_PLAN_FROM_CLASS_SUCCESS:
                // On a repeat success the existing pages are cleared and initData is rerun before
                // loadNextPage; when there are no plans yet, both steps are skipped.
                if (fragment.pagedPlans != null && fragment.pagedPlans.size() > 0) {
                    fragment.pagedPlans.clear();
                    fragment.initData();
                }

                fragment.loadNextPage();

                fragment.adapter.setPlans(fragment.pagedPlans);
                fragment.listView.setEmptyView(fragment.emptyView);
                break;
            case Event.EVENT_GET_STUDY_PLAN_FROM_CLASS_FAILD:
                fragment.showToast("获取学习单失败，请检查网络连接");
                fragment.listView.setEmptyView(fragment.emptyView);
                break;
            case Event.EVENT_GET_DATA_IS_EMPTY:
                fragment.showToast("还未创建学习单");
                fragment.listView.setEmptyView(fragment.emptyView);
                break;
            default:
                break;
        }
    }
}
