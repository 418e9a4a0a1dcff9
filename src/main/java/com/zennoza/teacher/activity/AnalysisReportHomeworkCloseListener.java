/*
 * Finishes the held AnalysisReportHomeworkActivity on any click of the view it is attached to,
 * closing that screen.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class AnalysisReportHomeworkCloseListener implements View.OnClickListener {
    final AnalysisReportHomeworkActivity activity;

    AnalysisReportHomeworkCloseListener(AnalysisReportHomeworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
