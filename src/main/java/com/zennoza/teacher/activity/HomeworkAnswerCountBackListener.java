/*
 * Click listener that closes the homework answer count screen by finishing its activity.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class HomeworkAnswerCountBackListener implements View.OnClickListener {
    final HomeworkAnswerCountActivity activity;

    HomeworkAnswerCountBackListener(HomeworkAnswerCountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
