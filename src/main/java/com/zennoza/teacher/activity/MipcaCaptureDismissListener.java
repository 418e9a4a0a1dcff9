/*
 * Dialog button handler for the capture screen with the same effect as the cancel handler: any
 * button just closes the dialog.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.zxing.camera.CaptureActivity;

import android.content.DialogInterface;

public final class MipcaCaptureDismissListener implements DialogInterface.OnClickListener {
    final CaptureActivity activity;

    public MipcaCaptureDismissListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
