/*
 * Handler whose messages carry a BitmapDrawable that becomes the subject popup's root background;
 * SubjectPopupWindow also uses it to post delayed animation, dismissal and topic-creation
 * runnables.
 */
package com.zennoza.teacher.view.popup;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

final class BackgroundHandler extends Handler {
    final SubjectPopupWindow popup;

    BackgroundHandler(SubjectPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public final void handleMessage(Message msg) {
        // A null obj clears the background; an obj of any other type throws ClassCastException.
        BitmapDrawable drawable = (BitmapDrawable) msg.obj;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            popup.rootLayout.setBackground(drawable);
        } else {
            popup.rootLayout.setBackgroundDrawable(drawable);
        }
    }
}
