/*
 * Image loader listener that stores the loaded QR code bitmap in the activity's coverBitmap after
 * the base callback runs. Failed or cancelled loads leave coverBitmap unchanged.
 */
package com.zennoza.teacher.activity;

import android.graphics.Bitmap;
import android.view.View;

final class QRCodeImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final FeeClassQRCodeActivity activity;

    QRCodeImageLoadListener(FeeClassQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        this.activity.coverBitmap = loadedImage;
    }
}
