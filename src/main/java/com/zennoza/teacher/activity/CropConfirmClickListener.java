/*
 * Calls CropActivity.saveCroppedImage when its view is tapped and ignores which view was passed
 * in.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class CropConfirmClickListener implements View.OnClickListener {
    final CropActivity activity;

    CropConfirmClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.saveCroppedImage();
    }
}
