package com.zennoza.teacher.activity;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final TopicDetailForAnswerNewActivity activity;

    CloseClickListener(TopicDetailForAnswerNewActivity arg1) {
        activity = arg1;
    }

    public final void onClick(View arg1) {
        activity.finish();
    }
}
