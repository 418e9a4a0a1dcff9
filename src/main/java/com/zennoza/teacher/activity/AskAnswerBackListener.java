/*
 * Click listener that finishes AskAnswerActivity on any click, serving as its back action.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class AskAnswerBackListener implements View.OnClickListener
{
    final AskAnswerActivity activity;

    AskAnswerBackListener(AskAnswerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.finish();
    }
}
