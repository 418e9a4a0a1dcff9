/*
 * Universal Image Loader callback for PreviewSchoolHomePageActivity. When a load finishes, it
 * keeps the decoded bitmap in the activity's coverBitmap field.
 */
package com.zennoza.teacher.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class SchoolHomeAvatarImageListener extends SimpleImageLoadingListener {
    final PreviewSchoolHomePageActivity activity;

    SchoolHomeAvatarImageListener(PreviewSchoolHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // Each finished load overwrites coverBitmap. Failed or cancelled loads are not overridden
        // here, so they leave it unchanged.
        this.activity.coverBitmap = loadedImage;
    }
}
