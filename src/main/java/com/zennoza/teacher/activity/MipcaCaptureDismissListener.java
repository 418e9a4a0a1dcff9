package com.zennoza.teacher.activity;

import android.content.DialogInterface;

/**
 * Dialog button handler that only closes the dialog.
 */
final class MipcaCaptureDismissListener implements DialogInterface.OnClickListener {
    final MipcaActivityCapture activity;

    MipcaCaptureDismissListener(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
