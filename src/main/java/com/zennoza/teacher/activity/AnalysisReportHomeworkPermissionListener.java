/*
 * Dialog button handler that requests one runtime permission for AnalysisReportHomeworkActivity
 * when the rationale dialog is confirmed.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class AnalysisReportHomeworkPermissionListener implements DialogInterface.OnClickListener {
    final AnalysisReportHomeworkActivity activity;
    final String permission;
    final int requestCode;

    AnalysisReportHomeworkPermissionListener(AnalysisReportHomeworkActivity activity, String permission) {
        this.activity = activity;
        this.permission = permission;
        // The result comes back to the activity's onRequestPermissionsResult under code 10, so
        // that handler must check for the same value.
        this.requestCode = 10;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ActivityCompat.requestPermissions(activity, new String[]{this.permission}, requestCode);
    }
}
