package com.zennoza.teacher.promosaic;

import com.zennoza.teacher.common.Event;

final class SaveTempRunnable implements Runnable {

    final ProMosaic mosaic;

    SaveTempRunnable(final ProMosaic mosaicActivity) {
        this.mosaic = mosaicActivity;
    }

    @Override
    public void run() {
        // processing stays true while the file is written, which blocks a save from the Done
        // button.
        mosaic.processing = true;
        boolean saved = mosaic.mosaicView.save(Event.IMG_TEMP_PATH + mosaic.croppedFileName, false);
        mosaic.processing = false;
        if (saved) {
            mosaic.mosaicView.setFileName(mosaic.croppedFileName);
            mosaic.mosaicView.loadImage(mosaic.action, Event.IMG_TEMP_PATH + mosaic.croppedFileName);
        } else {
            // A failed save is reported as code 5; on success the view reloads the image and
            // reports that itself (code 2).
            mosaic.handler.sendEmptyMessage(5);
        }
    }

}
