/*
 * Image-loading callback for PreviewSchoolHomePageActivity that keeps the bitmap of a finished
 * load in the activity's coverBitmap field.
 */
package com.zennoza.teacher.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class SchoolHomeBannerImageListener extends SimpleImageLoadingListener {
    final PreviewSchoolHomePageActivity activity;

    SchoolHomeBannerImageListener(PreviewSchoolHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // The last load to finish wins, because every completion overwrites the same field.
        this.activity.coverBitmap = loadedImage;
    }
}
