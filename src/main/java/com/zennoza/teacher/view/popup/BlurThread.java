/*
 * Worker thread that builds the popup's backdrop: it takes the popup's scaled, blurred screen
 * capture, wraps it with the activity's resources and hands it to the UI thread for display.
 */
package com.zennoza.teacher.view.popup;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

final class BlurThread extends Thread {
    final SubjectPopupWindow popup;

    BlurThread(SubjectPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public final void run() {
        Bitmap blurBitmap = popup.captureBlur();
        BitmapDrawable drawable = new BitmapDrawable(popup.activity.getResources(), blurBitmap);
        popup.activity.runOnUiThread(new BackgroundRunnable(this, drawable));
    }
}
