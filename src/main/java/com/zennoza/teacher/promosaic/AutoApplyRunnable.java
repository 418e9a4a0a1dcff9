package com.zennoza.teacher.promosaic;

final class AutoApplyRunnable implements Runnable {

    final ProMosaic.MosaicTask listener;

    AutoApplyRunnable(final ProMosaic.MosaicTask mosaicTask) {
        this.listener = mosaicTask;
    }

    @Override
    public void run() {
        // Applies changes without checking modified, unlike ApplyRunnable.
        listener.mosaic.mosaicView.applyChanges();
    }
}
