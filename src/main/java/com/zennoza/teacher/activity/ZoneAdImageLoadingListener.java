package com.zennoza.teacher.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * When the ad image arrives, calls access$1700 and then, unless the ad was skipped, sends message
 * 606.
 */
final class ZoneAdImageLoadingListener extends SimpleImageLoadingListener {
    final ZoneAdActivity activity;

    ZoneAdImageLoadingListener(ZoneAdActivity zoneadactivity) {
        activity = zoneadactivity;
        super();
    }

    @Override
    public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
        super.onLoadingComplete(s, view, bitmap);

        ZoneAdActivity.access$1700(this.activity);

        // A skip before the load completes stops message 606 from being sent.
        if (!activity.skipped)
            activity.handler.sendEmptyMessage(606);
    }
}
