/*
 * Image loading callback for the public class screen. After the base listener's handling, it
 * stores each completed bitmap in the activity's coverBitmap, replacing the previous one; failures
 * change nothing.
 */
package com.zennoza.teacher.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class PreviewPublicClassImageListener extends SimpleImageLoadingListener {
    final PreviewPublicClassActivity activity;

    PreviewPublicClassImageListener(PreviewPublicClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        this.activity.coverBitmap = loadedImage;
    }
}
