/*
 * Closes LearnReportDetailActivity whenever the view this listener is set on is clicked.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class FinishClickListener3 implements View.OnClickListener {
    final LearnReportDetailActivity activity;

    FinishClickListener3(LearnReportDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
