/*
 * Listens for two broadcast actions and refreshes the analysis report fragment it holds. A sent
 * report resets the fragment's page to 1 and reloads the reports. A change in new join class info
 * reloads the new students. Every intent is logged first, and any other action is ignored.
 */
package com.zennoza.teacher.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zennoza.teacher.log.AppLogger;

final class AnalysisReportReceiver extends BroadcastReceiver {
    final AnalysisReportFragment fragment;

    AnalysisReportReceiver(AnalysisReportFragment analysisReportFragment) {
        this.fragment = analysisReportFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLogger.debug("intent=" + intent);
        if ("com.zennoza.teacher.action_send_report".equals(action)) {
            this.fragment.page = 1;
            this.fragment.loadReports();
        } else if ("com.zennoza.teacher.action_new_join_class_info_changed".equals(action)) {
            this.fragment.loadNewStudents();
        }
    }
}
