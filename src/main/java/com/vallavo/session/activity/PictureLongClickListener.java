/*
 * Forwards a long press on a picture to the viewer's onPictureLongClick; returning true consumes
 * the press, so no ordinary click follows it.
 */
package com.vallavo.session.activity;

import android.view.View;

final class PictureLongClickListener implements View.OnLongClickListener {
    final WatchMessagePictureActivity activity;

    PictureLongClickListener(WatchMessagePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.activity.onPictureLongClick();
        return true;
    }
}
