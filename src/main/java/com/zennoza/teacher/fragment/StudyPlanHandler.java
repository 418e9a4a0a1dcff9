package com.zennoza.teacher.fragment;

import android.os.Handler;
import android.os.Message;

final class StudyPlanHandler extends Handler {
    final StudyPlanFragment fragment;

    StudyPlanHandler(StudyPlanFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 228:
                // A null or empty pagedPlans skips the reset and goes straight to loadNextPage.
                if (fragment.pagedPlans != null && fragment.pagedPlans.size() > 0) {
                    fragment.pagedPlans.clear();
                    fragment.initData();
                }

                fragment.loadNextPage();

                fragment.adapter.setPlans(fragment.pagedPlans);
                // Every handled code attaches the empty view, so an empty list shows it.
                fragment.listView.setEmptyView(fragment.emptyView);
                break;
            case 229:
                fragment.showToast("获取学习单失败，请检查网络连接");
                fragment.listView.setEmptyView(fragment.emptyView);
                break;
            case 237:
                fragment.showToast("还未创建学习单");
                fragment.listView.setEmptyView(fragment.emptyView);
                break;
            default:
                break;
        }
    }
}
