/*
 * Second image loading callback for the public class screen with the same effect. On completion it
 * runs the base handling, then keeps the loaded bitmap in coverBitmap, overwriting whatever was
 * stored before.
 */
package com.zennoza.teacher.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class PreviewPublicClassImageListenerSecond extends SimpleImageLoadingListener {
    final PreviewPublicClassActivity activity;

    PreviewPublicClassImageListenerSecond(PreviewPublicClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        this.activity.coverBitmap = loadedImage;
    }
}
