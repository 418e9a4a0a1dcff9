/*
 * On click, posts an empty message with code 100 to the activity's handler. CropHandler handles
 * that code by rotating currentBitmap.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class CropMessageClickListener implements View.OnClickListener {
    final CropActivity activity;

    CropMessageClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.handler.sendEmptyMessage(100);
    }
}
