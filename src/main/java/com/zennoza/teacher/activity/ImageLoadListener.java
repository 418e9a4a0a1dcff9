/*
 * Receives the result of loading the report's share image and then asks the activity to save it,
 * whether or not the load succeeded.
 */
package com.zennoza.teacher.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ImageLoadListener extends SimpleImageLoadingListener {

        final LearnReportDetailActivity activity;

        ImageLoadListener(LearnReportDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);
            // The bitmap is stored on the activity before saveShareImage is called.
            activity.shareBitmap = loadedImage;
            activity.saveShareImage();
        }

        @Override
        public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);
            // On failure, shareBitmap is left unchanged, so saveShareImage still runs with
            // whatever value was there before.
            activity.saveShareImage();
        }
    }
