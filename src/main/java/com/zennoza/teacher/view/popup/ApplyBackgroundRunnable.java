/*
 * Sets the finished blurred drawable as the background of the popup's root layout.
 * BlurBackgroundThread posts it to the UI thread, where views must be changed.
 */
package com.zennoza.teacher.view.popup;

import android.graphics.drawable.BitmapDrawable;

final class ApplyBackgroundRunnable implements Runnable {
    final BitmapDrawable drawable;
    final BlurBackgroundThread thread;

    ApplyBackgroundRunnable(BlurBackgroundThread blurBackgroundThread, BitmapDrawable bitmapDrawable) {
        this.thread = blurBackgroundThread;
        this.drawable = bitmapDrawable;
    }

    @Override
    public final void run() {
        thread.owner.rootLayout.setBackground(drawable);
    }
}
