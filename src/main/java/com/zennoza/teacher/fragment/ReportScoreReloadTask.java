/*
 * Wraps AnalysisReportScoreFragment.loadData in a Runnable, so a reload can be passed wherever a
 * Runnable is expected.
 */
package com.zennoza.teacher.fragment;

final class ReportScoreReloadTask implements Runnable {

      final AnalysisReportScoreFragment fragment;

      ReportScoreReloadTask(AnalysisReportScoreFragment analysisReportScoreFragment) {
          super();
          this.fragment = analysisReportScoreFragment;
      }

      @Override
      public final void run() {
          this.fragment.loadData();
      }
  }
