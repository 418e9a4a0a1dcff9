/*
 * Decodes a cached image file with the load task's Options and saves the bitmap through the
 * activity; it runs on the UI thread.
 */
package com.zennoza.teacher.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

final class BigImageDecodeTask implements Runnable {
    final BigImageLoadTask parent;
    final String path;

    BigImageDecodeTask(BigImageLoadTask bigimageloadtask, String path) {
        super();
        parent = bigimageloadtask;
        this.path = path;
    }

    public final void run() {
        // A null path means the disk cache had no file; a failed decode returns null and is
        // likewise skipped.
        if (path != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(path, parent.options);
            if (bitmap != null)
                ViewBigImageActivity.saveBitmap(parent.owner.activity, bitmap);
        }
    }
}
