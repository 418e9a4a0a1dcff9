/*
 * Saves the image on the current page when clicked. A bundled drawable is decoded and saved at
 * once on the calling thread. Any other image goes to BigImageLoadTask on a new thread, which
 * finds the file in the disk cache and posts the decode back to the UI thread.
 */
package com.zennoza.teacher.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

final class BigImageClickListener implements android.view.View.OnClickListener {
    final ViewBigImageActivity activity;

    BigImageClickListener(ViewBigImageActivity viewbigimageactivity) {
        super();
        activity = viewbigimageactivity;
    }

    public final void onClick(View view) {
        if (activity.mIsFromApp) {
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), activity.mDrawableResId);
            if (bitmap != null)
                ViewBigImageActivity.saveBitmap(activity, bitmap);
            return;
        } else {
            android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
            (new Thread(new BigImageLoadTask(this, options))).start();
            return;
        }
    }

}
