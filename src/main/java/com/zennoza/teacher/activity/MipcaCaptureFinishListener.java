/*
 * Click handler that closes the capture screen by finishing its activity on any click of the view
 * it is attached to.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.zxing.camera.CaptureActivity;

import android.view.View;

public final class MipcaCaptureFinishListener implements View.OnClickListener {
    final CaptureActivity activity;

    public MipcaCaptureFinishListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
