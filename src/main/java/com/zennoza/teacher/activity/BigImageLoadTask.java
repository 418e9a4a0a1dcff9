/*
 * Worker-thread step of saving a downloaded image: it looks up the current page's URL in the image
 * loader's disk cache and posts a BigImageDecodeTask with the result to the UI thread.
 */
package com.zennoza.teacher.activity;

import android.graphics.BitmapFactory;

final class BigImageLoadTask implements Runnable {
    final BigImageClickListener owner;
    final BitmapFactory.Options options;

    BigImageLoadTask(BigImageClickListener bigimageclicklistener, BitmapFactory.Options options) {
        super();
        owner = bigimageclicklistener;
        this.options = options;
    }

    public final void run() {
        // The image shown is already in the image loader's disk cache under its URL.
        java.io.File file = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache()
                .get(owner.activity.mImageUris.get(owner.activity.mCurrentPage));
        // A cache miss passes a null path, which the decode task treats as nothing to save.
        owner.activity.runOnUiThread(new BigImageDecodeTask(this, file == null ? null : file.getPath()));
    }
}
