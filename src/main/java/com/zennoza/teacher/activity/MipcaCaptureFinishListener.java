package com.zennoza.teacher.activity;

import android.view.View;

/**
 * Clicking closes the capture screen and does nothing else.
 */
final class MipcaCaptureFinishListener implements View.OnClickListener {
    final MipcaActivityCapture activity;

    MipcaCaptureFinishListener(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
