/*
 * Applies the result of a knowledge-point fetch to KnowledgeListActivity on the handler's thread.
 * Every message first dismisses the loading dialog. Success passes knowledgeNames to the adapter,
 * while failure and the no-data case show a toast instead.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;

final class KnowledgeListHandler extends Handler {
    final KnowledgeListActivity activity;

    KnowledgeListHandler(KnowledgeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // This runs for every message code, including codes the switch ignores.
        this.activity.dismissLoadingDialog();
        switch (msg.what) {
            case Event.EVENT_GET_KNOWLEDGE_FROM_TOPIC_SUCCESS:
                this.activity.adapter.setTopics(this.activity.knowledgeNames);
                // The empty view is attached once a result arrives, in each of the three outcomes,
                // so an empty topic list also shows it.
                this.activity.listView.setEmptyView(this.activity.emptyView);
                return;
            case Event.EVENT_GET_KNOWLEDGE_FROM_TOPIC_FAILD:
                this.activity.showToast("获取知识点失败");
                this.activity.listView.setEmptyView(this.activity.emptyView);
                return;
            case Event.EVENT_GET_KNOWLEDGE_NO:
                this.activity.showToast("暂无知识点");
                this.activity.listView.setEmptyView(this.activity.emptyView);
                return;
            default:
                return;
        }
    }
}
