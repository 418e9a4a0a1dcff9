/*
 * Listener for the cover image load. It stores the bitmap on CompleteActionActivity, shows it in
 * ivActCover, and opens the share dialog with it.
 */
package com.zennoza.teacher.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class CompleteActionImageListener extends SimpleImageLoadingListener {
    final CompleteActionActivity activity;

    CompleteActionImageListener(CompleteActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        activity.coverBitmap = loadedImage;
        // A null bitmap is still stored, but it is neither shown nor passed to the share dialog.
        if (activity.coverBitmap != null) {
            activity.ivActCover.setImageBitmap(activity.coverBitmap);
            CompleteActionActivity.openShareDialog(activity, activity.actInfo, activity.coverBitmap);
        }
    }
}
