package com.zennoza.teacher.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

/**
 * Handles only message 100. Any other code is ignored.
 */
final class CropHandler extends Handler {
    final CropActivity activity;

    CropHandler(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // Wraps the result of rotateRight applied to currentBitmap in a drawable and hands
                // it to cropView.
                this.activity.cropView.setDrawable(new BitmapDrawable(CropActivity.rotateRight(this.activity, this.activity.currentBitmap)));
                return;
            default:
                return;
        }
    }
}
