/*
 * Click listener that closes the answer screen by finishing its TopicDetailForAnswerNewActivity.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final TopicDetailForAnswerNewActivity activity;

    CloseClickListener(TopicDetailForAnswerNewActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
