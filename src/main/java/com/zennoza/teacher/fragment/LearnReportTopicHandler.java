package com.zennoza.teacher.fragment;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;

final class LearnReportTopicHandler extends Handler {
    final LearnReportTopicFragment fragment;

    LearnReportTopicHandler(LearnReportTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        // An empty result shows a toast; a found list is reported as inserted from position 0; any
        // other code is ignored.
        switch (msg.what) {
            case Event.EVENT_GET_DATA_IS_EMPTY:
                this.fragment.showToast("\u6682\u65e0\u9519\u9898");
                return;
            case Event.EVENT_GET_TOPIC_LIST_BY_STU_ID_SUCCESS:
                this.fragment.adapter.notifyItemRangeInserted(0, this.fragment.topics.size());
                return;
            default:
                return;
        }
    }
}
