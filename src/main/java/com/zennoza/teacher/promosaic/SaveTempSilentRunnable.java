/*
 * Saves the view's image to the cropped temp file while processing is set, and on success points
 * the view at that file and reloads it. Unlike SaveTempRunnable, it sends no handler message when
 * the save fails.
 */
package com.zennoza.teacher.promosaic;

import com.zennoza.teacher.common.Event;

final class SaveTempSilentRunnable implements Runnable {

    final ProMosaic mosaic;

    SaveTempSilentRunnable(final ProMosaic mosaicActivity) {
        this.mosaic = mosaicActivity;
    }

    @Override
    public void run() {
        mosaic.processing = true;
        boolean saved = mosaic.mosaicView.save(Event.IMG_TEMP_PATH + mosaic.croppedFileName, false);
        mosaic.processing = false;
        if (saved) {
            mosaic.mosaicView.setFileName(mosaic.croppedFileName);
            mosaic.mosaicView.loadImage(mosaic.action, Event.IMG_TEMP_PATH + mosaic.croppedFileName);
        }
    }

}
