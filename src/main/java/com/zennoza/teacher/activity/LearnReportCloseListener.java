/*
 * Closes LearnReportActivity by calling finish when the attached view is clicked, with no
 * confirmation step.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class LearnReportCloseListener implements View.OnClickListener {
    final LearnReportActivity activity;

    LearnReportCloseListener(LearnReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
