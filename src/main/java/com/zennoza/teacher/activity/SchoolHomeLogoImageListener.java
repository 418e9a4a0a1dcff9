/*
 * Universal Image Loader callback for PreviewSchoolHomePageActivity. On a finished load it stores
 * the decoded bitmap in the activity's coverBitmap.
 */
package com.zennoza.teacher.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class SchoolHomeLogoImageListener extends SimpleImageLoadingListener {
    final PreviewSchoolHomePageActivity activity;

    SchoolHomeLogoImageListener(PreviewSchoolHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // Each completion overwrites coverBitmap. Failures are not overridden here, so they leave
        // the field untouched.
        this.activity.coverBitmap = loadedImage;
    }
}
