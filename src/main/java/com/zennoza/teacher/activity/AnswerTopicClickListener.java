/*
 * Click listener for TopicDetailForAnswerNewActivity that keeps a reference to that screen; its
 * onClick takes no action.
 */
package com.zennoza.teacher.activity;

import android.view.View;

public final class AnswerTopicClickListener extends AbstractBaseStub implements View.OnClickListener {

    private TopicDetailForAnswerNewActivity activity;

    public AnswerTopicClickListener(TopicDetailForAnswerNewActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
    }
}
