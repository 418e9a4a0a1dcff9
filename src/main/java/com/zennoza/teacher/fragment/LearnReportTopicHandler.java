package com.zennoza.teacher.fragment;

import android.os.Handler;
import android.os.Message;

final class LearnReportTopicHandler extends Handler {
    final LearnReportTopicFragment fragment;

    LearnReportTopicHandler(LearnReportTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        // 237 shows a toast; 238 reports the whole topics list as inserted from position 0; any
        // other code is ignored.
        switch (msg.what) {
            case 237:
                this.fragment.showToast("\u6682\u65e0\u9519\u9898");
                return;
            case 238:
                this.fragment.adapter.notifyItemRangeInserted(0, this.fragment.topics.size());
                return;
            default:
                return;
        }
    }
}
