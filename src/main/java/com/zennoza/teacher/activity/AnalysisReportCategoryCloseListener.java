/*
 * Finishes the held AnalysisReportCategoryActivity on any click of the view it is attached to,
 * closing that screen.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class AnalysisReportCategoryCloseListener implements View.OnClickListener {
    final AnalysisReportCategoryActivity activity;

    AnalysisReportCategoryCloseListener(AnalysisReportCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
