/*
 * Tracks the seek bar value in the activity's counter field. When the user releases the thumb, it
 * sends that value as arg1 of a message to the activity's handler. The message's what is left at
 * 0, so MosaicHandler takes its default branch, shows a loading dialog and runs a MosaicTask with
 * the value.
 */
package com.zennoza.teacher.promosaic;

import android.os.Message;
import android.widget.SeekBar;

/**
 * Handle progress change of the seek bar
 * 
 */
final class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {

    final ProMosaic mosaic;

    ProgressChangeListener(final ProMosaic mosaicActivity) {
        this.mosaic = mosaicActivity;
    }

    /* (non-Javadoc)
     * @see android.widget.SeekBar.OnSeekBarChangeListener#onProgressChanged(android.widget.SeekBar, int, boolean)
     */
    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // fromUser is ignored, so a programmatic setProgress, such as ToolbarClickListener's reset
        // to 0, also updates counter.
        mosaic.counter = progress;
    }

    /* (non-Javadoc)
     * @see android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(android.widget.SeekBar)
     */
    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        // ignored
    }

    /* (non-Javadoc)
     * @see android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(android.widget.SeekBar)
     */
    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        // obtainMessage targets this handler, and sendToTarget queues the message on it.
        Message msg = mosaic.handler.obtainMessage();
        msg.arg1 = mosaic.counter;
        msg.sendToTarget();
    }
}
