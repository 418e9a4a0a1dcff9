/*
 * Image-loading listener that stores the loaded bitmap on ClassQRCodeActivity as logoBitmap and
 * logs its approximate size.
 */
package com.zennoza.teacher.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.zennoza.teacher.log.AppLogger;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ClassQRCodeImageListener extends SimpleImageLoadingListener {
    final ClassQRCodeActivity activity;

    ClassQRCodeImageListener(ClassQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        super.onLoadingComplete(imageUri, view, bitmap);
        this.activity.logoBitmap = bitmap;
        // The size is in KiB, taken as row bytes times height; 4000 bytes per row and 500 rows
        // give 2000000 / 1024 = 1953.
        AppLogger.debug("--ClassDetailActivity--onLoadingComplete--loadedImage=" + ((bitmap.getRowBytes() * bitmap.getHeight()) / 1024));
    }
}
