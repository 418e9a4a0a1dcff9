package com.zennoza.teacher.activity;

import android.content.DialogInterface;
import android.os.Message;

import com.zennoza.teacher.R;

final class MipcaCaptureRestartPreviewListener implements DialogInterface.OnDismissListener {
    final MipcaActivityCapture activity;

    MipcaCaptureRestartPreviewListener(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Every dismissal, by button or otherwise, sends restart_preview to captureHandler.
        Message.obtain(this.activity.captureHandler, R.id.restart_preview).sendToTarget();
    }
}
