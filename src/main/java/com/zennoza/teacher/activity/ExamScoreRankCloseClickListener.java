/*
 * Finishes ExamScoreRankActivity on any click and ignores the view argument.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class ExamScoreRankCloseClickListener implements View.OnClickListener {
    final ExamScoreRankActivity activity;

    ExamScoreRankCloseClickListener(ExamScoreRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
