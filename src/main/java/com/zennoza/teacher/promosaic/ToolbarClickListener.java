/*
 * Handles toolbar clicks by comparing the clicked view with the activity's buttons. Use-original
 * copies the cropped image, using saveCroppedImage for pick actions and writeCroppedImage of the
 * original temp file otherwise, then reloads it and zeroes both progress values. Done shows the
 * progress animation. If the image is modified, it applies the edits on a new thread. If not, and
 * no save is running, it sets processing, clears the mode, records an undo step and saves through
 * SaveRunnable, which clears processing and messages the handler. Redo passes the call to the
 * view.
 */
package com.zennoza.teacher.promosaic;

import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;

final class ToolbarClickListener implements View.OnClickListener {

    final ProMosaic mosaic;

    ToolbarClickListener(final ProMosaic mosaicActivity) {
        this.mosaic = mosaicActivity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View view) {
        if (view.equals(mosaic.useOriginalButton)) {
            mosaic.mosaicView.setFileName(mosaic.croppedFileName);
            if ("pick".equals(mosaic.action) || "pickAnswer".equals(mosaic.action)) {
                mosaic.saveCroppedImage(mosaic.currentPath);
            } else {
                mosaic.writeCroppedImage(Event.IMG_TEMP_PATH + mosaic.originalFileName);
            }
            mosaic.mosaicView.setFileName(mosaic.croppedFileName);
            mosaic.mosaicView.loadImage(mosaic.action, Event.IMG_TEMP_PATH + mosaic.croppedFileName, true);
            mosaic.mosaicView.setProgress(0);
            mosaic.binarySeekBar.setProgress(0);
        } else if (view.equals(mosaic.doneButton)) {
            mosaic.showProgressAnimation();

            if (mosaic.modified) {
                new Thread(new ApplyRunnable(this)).start();
            } else if (!mosaic.processing) {
                // Set on the UI thread before the thread starts, so a second done click finds it
                // already set.
                mosaic.processing = true;
                mosaic.mosaicView.setMode((MosaicView.Mode) null);
                mosaic.cropButton.setImageResource(R.drawable.btn_crop);
                mosaic.mosaicView.addToUndoStack();
                new Thread(new SaveRunnable(this)).start();
            }
        } else if (view.equals(mosaic.redoButton)) {
            mosaic.mosaicView.redo(mosaic.mosaicView);
        }
    }
}
