/*
 * Opens the my-answers screen from the clicked view's context. The adapter it holds is not used
 * when handling the click.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

import com.zennoza.teacher.activity.MyAnswerListActivity;

final class MyAnswerListClickListener implements View.OnClickListener {
    final AnswerSquareHeaderAdapter adapter;

    MyAnswerListClickListener(AnswerSquareHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View v) {
        MyAnswerListActivity.start(v.getContext());
    }
}
