/*
 * Success handler for the page url lookup in the share flow. It builds the action's page url from
 * the returned base plus the action id; for example "/act" and id 42 give "/act?id=42". It then
 * opens the share dialog with the cover bitmap loaded earlier and clears the fragment's busy flag
 * and loading indicator.
 */
package com.zennoza.teacher.fragment;

import android.graphics.Bitmap;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class MyActionPageUrlConsumer implements Consumer {
    final MyActionImageLoadListener imageLoadListener;
    final Bitmap bitmap;

    MyActionPageUrlConsumer(MyActionImageLoadListener myActionImageLoadListener, Bitmap bitmap) {
        this.imageLoadListener = myActionImageLoadListener;
        this.bitmap = bitmap;
    }

    @Override
    public final void accept(@NonNull Object obj) {
        this.imageLoadListener.info.pageUrl = ((String) obj) + "?id=" + this.imageLoadListener.info.actId;
        AppLogger.debug("-------templateInfo---pageUrl = " + this.imageLoadListener.info.pageUrl);
        MyActionFragment.showShareDialog(this.imageLoadListener.itemClickListener.fragment, this.imageLoadListener.info, this.bitmap);
        this.imageLoadListener.itemClickListener.fragment.refreshing = false;
        this.imageLoadListener.itemClickListener.fragment.showLoading(false);
    }
}
