/*
 * Click listener that closes AnswerSquareActivity by calling finish, whichever view was clicked.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class AnswerSquareBackListener implements View.OnClickListener
{
    final AnswerSquareActivity activity;

    AnswerSquareBackListener(AnswerSquareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
