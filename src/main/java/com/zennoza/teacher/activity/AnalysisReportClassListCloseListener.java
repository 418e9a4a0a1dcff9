/*
 * Finishes the held AnalysisReportClassListActivity on any click of the view it is attached to,
 * closing that screen.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class AnalysisReportClassListCloseListener implements View.OnClickListener {
    final AnalysisReportClassListActivity activity;

    AnalysisReportClassListCloseListener(AnalysisReportClassListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
