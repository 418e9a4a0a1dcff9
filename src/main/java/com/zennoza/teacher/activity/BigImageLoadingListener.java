/*
 * Watches the image load for one pager page. Either outcome hides that page's progress bar, and a
 * completed load also picks the PhotoView's scale type by comparing the view's height with the
 * screen height. The adapter, progress bar and PhotoView are fixed at construction for that one
 * page.
 */
package com.zennoza.teacher.activity;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zennoza.teacher.log.AppLogger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import uk.co.senab.photoview.PhotoView;

final class BigImageLoadingListener extends SimpleImageLoadingListener {
    final com.zennoza.teacher.activity.ViewBigImageActivity.ImageUrlPagerAdapter holder;
    final ProgressBar progressBar;
    final PhotoView photoView;

    BigImageLoadingListener(com.zennoza.teacher.activity.ViewBigImageActivity.ImageUrlPagerAdapter imageurlpageradapter, ProgressBar progressbar, PhotoView photoview) {
        super();
        holder = imageurlpageradapter;
        progressBar = progressbar;
        photoView = photoview;
    }

    @Override
    public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
        super.onLoadingComplete(s, view, bitmap);
        // The spinner is removed both here and on failure, so it never stays after
        // a load ends.
        progressBar.setVisibility(View.GONE);
        // This is the height of the view, not of the bitmap. A view 1500 pixels tall on a
        // 1920-pixel display gets FIT_CENTER, and one taller than the display gets CENTER_CROP.
        int imageHeight = photoView.getHeight();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((android.app.Activity) photoView.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int wHeight = displaymetrics.heightPixels;
        AppLogger.debug((new StringBuilder("ViewBigImageActivity--instantiateItem--imageHeight=")).append(imageHeight).append(",wHeight=").append(wHeight).toString());
        photoView.setScaleType(imageHeight <= wHeight ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public final void onLoadingFailed(String s, View view, FailReason failreason) {
        super.onLoadingFailed(s, view, failreason);
        progressBar.setVisibility(View.GONE);
    }
}
