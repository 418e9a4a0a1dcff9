/*
 * Dismiss listener that posts a restart_preview message to the capture screen's captureHandler
 * each time the dialog closes, however it was closed.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.zxing.camera.CaptureActivity;

import android.content.DialogInterface;
import android.os.Message;

import com.zennoza.teacher.R;

public final class MipcaCaptureRestartPreviewListener implements DialogInterface.OnDismissListener {
    final CaptureActivity activity;

    public MipcaCaptureRestartPreviewListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // captureHandler must be non-null here, because sendToTarget needs a target handler.
        Message.obtain(this.activity.captureHandler, R.id.restart_preview).sendToTarget();
    }
}
