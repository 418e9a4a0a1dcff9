/*
 * Dialog button handler for the capture screen that closes the dialog on any button and makes no
 * other change to the capture screen.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.zxing.camera.CaptureActivity;

import android.content.DialogInterface;

public final class MipcaCaptureCancelListener implements DialogInterface.OnClickListener {
    final CaptureActivity activity;

    public MipcaCaptureCancelListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
