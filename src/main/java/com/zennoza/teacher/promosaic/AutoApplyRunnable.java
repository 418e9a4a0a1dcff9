/*
 * When run, applies the mosaic view's pending changes without checking the modified flag.
 */
package com.zennoza.teacher.promosaic;

final class AutoApplyRunnable implements Runnable {

    final ProMosaic mosaic;

    AutoApplyRunnable(final ProMosaic mosaic) {
        this.mosaic = mosaic;
    }

    @Override
    public void run() {
        mosaic.mosaicView.applyChanges();
    }
}
