package com.zennoza.teacher.activity;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Keeps the loaded bitmap on the activity.
 */
final class QRCodeImageLoadListener extends com.nostra13.universalimageloader.core.d.d {
    final FeeClassQRCodeActivity activity;

    QRCodeImageLoadListener(FeeClassQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(String imageUri, View view, Bitmap loadedImage) {
        // The superclass call runs first; the bitmap is stored afterwards.
        super.a(imageUri, view, loadedImage);
        this.activity.coverBitmap = loadedImage;
    }
}
