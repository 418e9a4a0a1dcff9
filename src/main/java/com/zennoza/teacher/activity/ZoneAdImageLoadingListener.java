package com.zennoza.teacher.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * When the ad image arrives, sets adImageLoaded and then, unless the screen was destroyed, sends
 * message 606.
 */
final class ZoneAdImageLoadingListener extends SimpleImageLoadingListener {
    final ZoneAdActivity activity;

    ZoneAdImageLoadingListener(ZoneAdActivity zoneadactivity) {
        super();
        activity = zoneadactivity;
    }

    @Override
    public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
        super.onLoadingComplete(s, view, bitmap);

        this.activity.adImageLoaded = true;

        // A screen closed before the load completes sends no message 606.
        if (!activity.destroyed)
            activity.handler.sendEmptyMessage(606);
    }
}
