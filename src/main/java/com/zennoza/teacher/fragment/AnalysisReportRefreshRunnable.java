/*
 * Runnable whose only job is to reload the analysis reports by calling the fragment's loadReports
 * each time it runs.
 */
package com.zennoza.teacher.fragment;

final class AnalysisReportRefreshRunnable implements Runnable {
    final AnalysisReportFragment fragment;

    AnalysisReportRefreshRunnable(AnalysisReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadReports();
    }
}
