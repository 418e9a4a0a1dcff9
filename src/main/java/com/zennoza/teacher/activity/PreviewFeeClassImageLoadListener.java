/*
 * Image loading callback for the fee class screen. A completed load stores the bitmap in the
 * activity's coverBitmap after the base handling. A failed load only runs the base listener's
 * empty handling, so coverBitmap keeps its earlier value.
 */
package com.zennoza.teacher.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class PreviewFeeClassImageLoadListener extends SimpleImageLoadingListener {
    final PreviewFeeClassActivity activity;

    PreviewFeeClassImageLoadListener(PreviewFeeClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        this.activity.coverBitmap = loadedImage;
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
    }
}
