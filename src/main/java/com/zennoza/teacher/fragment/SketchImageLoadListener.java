/*
 * Image-loader callback that stores a downloaded bitmap in SketchFragment, sizes the sketch view
 * to the screen width at the image's aspect ratio, and then gives the bitmap to the view.
 */
package com.zennoza.teacher.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.teacher.utils.CommonUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class SketchImageLoadListener extends SimpleImageLoadingListener {
    final SketchFragment fragment;

    SketchImageLoadListener(final SketchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // Skipped once the fragment has no activity, so a late load is dropped.
        if (fragment.getActivity() != null) {
            fragment.bitmap = loadedImage;
            ViewGroup.LayoutParams params = fragment.mSketchView.getLayoutParams();
            params.width = CommonUtils.screenWidth;
            // Height keeps the aspect ratio: a 1000x500 image on a 1080-wide screen gives
            // 500/1000*1080 = 540.
            params.height = (int) ((float) ((double) fragment.bitmap.getHeight() * 1.0 / fragment.bitmap
                    .getWidth()) * params.width);
            fragment.mSketchView.setLayoutParams(params);
            fragment.getActivity();
            fragment.mSketchView.setBitmap(fragment.bitmap);
        }
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Failure only defers to the base listener; the sketch view keeps its current content.
        super.onLoadingFailed(imageUri, view, failReason);
    }
}
