/*
 * Runs on a worker thread that the toolbar's done button starts, and applies the user's edits to
 * the mosaic view when the activity's modified flag is set, or the view's default otherwise.
 */
package com.zennoza.teacher.promosaic;

final class ApplyRunnable implements Runnable {

    final ToolbarClickListener clickListener;

    ApplyRunnable(final ToolbarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        if (clickListener.mosaic.modified) {
            clickListener.mosaic.mosaicView.applyChanges();
        } else {
            clickListener.mosaic.mosaicView.applyDefault();
        }
    }
}
