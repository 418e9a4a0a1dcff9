/*
 * Universal Image Loader callback for PreviewSchoolHomePageActivity. It keeps the bitmap of each
 * finished load in the activity's coverBitmap field.
 */
package com.zennoza.teacher.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class SchoolHomePosterImageListener extends SimpleImageLoadingListener {
    final PreviewSchoolHomePageActivity activity;

    SchoolHomePosterImageListener(PreviewSchoolHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // Every completion overwrites coverBitmap. Failed loads are not handled here, so they
        // leave the field unchanged.
        this.activity.coverBitmap = loadedImage;
    }
}
