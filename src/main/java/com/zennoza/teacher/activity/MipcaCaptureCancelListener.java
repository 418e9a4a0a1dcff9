package com.zennoza.teacher.activity;

import android.content.DialogInterface;

/**
 * Dialog button handler that closes the dialog with no other effect.
 */
final class MipcaCaptureCancelListener implements DialogInterface.OnClickListener {
    final MipcaActivityCapture activity;

    MipcaCaptureCancelListener(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
