/*
 * Saves the view's image to the cropped temp file on a worker thread, clears processing, and
 * reports the outcome to the handler: code 8 on success and code 9 on failure.
 */
package com.zennoza.teacher.promosaic;

import android.util.Log;

import com.zennoza.teacher.common.Event;

final class SaveRunnable implements Runnable {

    final ToolbarClickListener clickListener;

    SaveRunnable(final ToolbarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        Log.d("MosaicLog", "----------------saveWithPath");
        boolean saved = clickListener.mosaic.mosaicView.save(Event.IMG_TEMP_PATH + clickListener.mosaic.croppedFileName, true);
        // Cleared before messaging, so a later done click can start another save.
        // ToolbarClickListener sets the flag before starting this thread.
        clickListener.mosaic.processing = false;
        if (saved) {
            clickListener.mosaic.handler.sendEmptyMessage(8);
        } else {
            clickListener.mosaic.handler.sendEmptyMessage(9);
        }
    }
}
