/*
 * Image-loading callback that SchoolHomePageHandler attaches when it shows the cover. It stores
 * the finished bitmap in the activity's coverBitmap.
 */
package com.zennoza.teacher.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class SchoolHomeCoverImageListener extends SimpleImageLoadingListener {
    final SchoolHomePageHandler handler;

    SchoolHomeCoverImageListener(SchoolHomePageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // The activity is reached through the handler's field. Only completion is handled, so a
        // failed load leaves coverBitmap as it was.
        this.handler.activity.coverBitmap = loadedImage;
    }
}
