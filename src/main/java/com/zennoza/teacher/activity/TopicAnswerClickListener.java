/*
 * Click listener that asks TopicDetailForAnswerActivity to show its give-up-answer dialog through
 * the static helper, passing the activity itself.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class TopicAnswerClickListener implements View.OnClickListener {
    final TopicDetailForAnswerActivity activity;

    TopicAnswerClickListener(TopicDetailForAnswerActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        TopicDetailForAnswerActivity.showGiveUpAnswerDialog(activity);
    }
}
