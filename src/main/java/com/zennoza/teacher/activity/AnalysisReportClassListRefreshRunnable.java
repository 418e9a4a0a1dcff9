/*
 * Runnable that reloads the class list by calling activity.loadClasses when it runs.
 */
package com.zennoza.teacher.activity;

final class AnalysisReportClassListRefreshRunnable implements Runnable {
    final AnalysisReportClassListActivity activity;

    AnalysisReportClassListRefreshRunnable(AnalysisReportClassListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadClasses();
    }
}
