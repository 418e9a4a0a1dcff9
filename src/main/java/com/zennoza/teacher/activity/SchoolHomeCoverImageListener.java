package com.zennoza.teacher.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Stores the loaded cover bitmap on the activity. Failed or cancelled loads leave coverBitmap as
 * it was.
 */
final class SchoolHomeCoverImageListener extends SimpleImageLoadingListener {
    final SchoolHomePageHandler holder;

    SchoolHomeCoverImageListener(SchoolHomePageHandler holder) {
        this.holder = holder;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        this.holder.activity.coverBitmap = loadedImage;
    }
}
