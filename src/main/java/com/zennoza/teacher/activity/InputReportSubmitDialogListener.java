package com.zennoza.teacher.activity;

import android.content.DialogInterface;

/**
 * Submits the report and uploads any attached images first.
 */
final class InputReportSubmitDialogListener implements DialogInterface.OnClickListener {
    final InputReportActivity activity;

    InputReportSubmitDialogListener(InputReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.showLoading(true);
        // A send again after a failed one starts from no upload, so earlier ids and flags are not
        // carried into it.
        this.activity.resetUploadState();
        // With no homework or summary images, the report is submitted directly without uploading.
        if ((this.activity.homeworkImages == null || this.activity.homeworkImages.isEmpty()) && (this.activity.summaryImages == null || this.activity.summaryImages.isEmpty())) {
            this.activity.submitReport();
            return;
        }
        // Params are built before either upload starts. One of the two lists may still be null or
        // empty here.
        this.activity.buildParams();
        this.activity.startUpload(this.activity.homeworkImages, true);
        this.activity.startUpload(this.activity.summaryImages, false);
    }
}
