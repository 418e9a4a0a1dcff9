/*
 * Sets a finished blurred drawable as the popup root's background; BlurThread posts it through
 * runOnUiThread so the view is changed on the UI thread.
 */
package com.zennoza.teacher.view.popup;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

final class BackgroundRunnable implements Runnable {
    final BlurThread thread;
    final BitmapDrawable drawable;

    BackgroundRunnable(BlurThread thread, BitmapDrawable drawable) {
        this.thread = thread;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        // setBackground exists from API 16; older devices fall back to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            thread.popup.rootLayout.setBackground(drawable);
        } else {
            thread.popup.rootLayout.setBackgroundDrawable(drawable);
        }
    }
}
