/*
 * Keeps the cover image loaded for the message-board fragment by storing the bitmap in the
 * fragment's coverBitmap field.
 */
package com.zennoza.teacher.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class MessageBoxBitmapListener extends SimpleImageLoadingListener {

    final MicroCourseMessageBoxFragmentNew fragment;

    MessageBoxBitmapListener(MicroCourseMessageBoxFragmentNew microCourseMessageBoxFragmentNew) {
        fragment = microCourseMessageBoxFragmentNew;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Only onLoadingComplete is overridden, so a failed or cancelled load leaves coverBitmap
        // as it was before.
        super.onLoadingComplete(imageUri, view, loadedImage);
        final MicroCourseMessageBoxFragmentNew f = this.fragment;
        f.coverBitmap = loadedImage;
    }
}
