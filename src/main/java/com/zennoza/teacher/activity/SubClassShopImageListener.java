/*
 * Receives the cover image requested by SubClassShopCourseObserver and stores the loaded bitmap on
 * the activity as coverBitmap. Failure and cancel fall back to the base class's empty handlers.
 */
package com.zennoza.teacher.activity;

import android.graphics.Bitmap;
import android.view.View;

final class SubClassShopImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final SubClassShopCourseObserver observer;

    SubClassShopImageListener(SubClassShopCourseObserver subClassShopCourseObserver) {
        this.observer = subClassShopCourseObserver;
    }

    @Override
    public final void onLoadingComplete(String str, View view, Bitmap bitmap) {
        super.onLoadingComplete(str, view, bitmap);
        this.observer.activity.coverBitmap = bitmap;
    }
}
