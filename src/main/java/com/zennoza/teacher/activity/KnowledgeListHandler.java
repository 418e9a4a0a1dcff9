package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

final class KnowledgeListHandler extends Handler {
    final KnowledgeListActivity activity;

    KnowledgeListHandler(KnowledgeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The loading dialog is dismissed for every message, including codes not handled below.
        this.activity.dismissLoadingDialog();
        switch (msg.what) {
            // Every handled code sets the empty view, so an empty or failed load shows it instead
            // of a blank list.
            case 252:
                this.activity.adapter.setTopics(this.activity.knowledgeNames);
                this.activity.listView.setEmptyView(this.activity.emptyView);
                return;
            case 253:
                this.activity.showToast("获取知识点失败");
                this.activity.listView.setEmptyView(this.activity.emptyView);
                return;
            case 263:
                this.activity.showToast("暂无知识点");
                this.activity.listView.setEmptyView(this.activity.emptyView);
                return;
            default:
                return;
        }
    }
}
