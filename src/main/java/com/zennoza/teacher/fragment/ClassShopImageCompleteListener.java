/*
 * Image-load callback that stores the loaded bitmap in ClassShopFragment.thumbnail after the
 * superclass handles completion; only completion is overridden, so a failed load leaves the
 * earlier thumbnail in place.
 */
package com.zennoza.teacher.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ClassShopImageCompleteListener extends SimpleImageLoadingListener {

    final ClassShopFragment fragment;

    ClassShopImageCompleteListener(ClassShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        super.onLoadingComplete(imageUri, view, bitmap);
        fragment.thumbnail = bitmap;
    }
}
