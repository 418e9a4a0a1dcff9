/*
 * Image-loading listener that keeps the finished cover bitmap in ClassDetailActivity.coverBitmap
 * and logs its size.
 */
package com.zennoza.teacher.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.zennoza.teacher.log.AppLogger;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ClassDetailImageLoadListener extends SimpleImageLoadingListener
{
    final ClassDetailActivity activity;

    ClassDetailImageLoadListener(ClassDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
        super.onLoadingComplete(imageUri, view, loadedImage);
        activity.coverBitmap = loadedImage;
        // The logged size in KB is row bytes times height divided by 1024. For example, 4000 bytes
        // per row and 256 rows log 1000.
        AppLogger.debug("--ClassDetailActivity--onLoadingComplete--loadedImage=" + ((loadedImage.getRowBytes() * loadedImage.getHeight()) / 1024));
    }
}
