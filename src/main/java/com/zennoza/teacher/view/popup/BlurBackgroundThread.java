/*
 * Builds the blurred snapshot off the UI thread and wraps it in a BitmapDrawable with the
 * activity's resources. It then posts an ApplyBackgroundRunnable so the drawable is set on the UI
 * thread.
 */
package com.zennoza.teacher.view.popup;

import android.graphics.drawable.BitmapDrawable;

final class BlurBackgroundThread extends Thread {
    final SelectImagePopup owner;

    BlurBackgroundThread(SelectImagePopup owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final BitmapDrawable bitmapDrawable = new BitmapDrawable(owner.activity.getResources(), owner.captureBlurredBackground());
        owner.activity.runOnUiThread(new ApplyBackgroundRunnable(this, bitmapDrawable));
    }
}
