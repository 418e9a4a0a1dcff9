/*
 * Times touches on a view. ACTION_DOWN stores the current time in the activity's elapsed field,
 * and only an ACTION_UP at least 300 ms later returns true and consumes the event. Every other
 * event returns false, so the view's own handling, such as a click, still runs.
 */
package com.zennoza.teacher.promosaic;

import android.view.MotionEvent;
import android.view.View;

final class ShortTapTouchListener implements View.OnTouchListener {

    final ProMosaic mosaic;

    ShortTapTouchListener(final ProMosaic mosaicActivity) {
        this.mosaic = mosaicActivity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        boolean result = true;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mosaic.elapsed = System.currentTimeMillis();
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            final long duration = System.currentTimeMillis() - mosaic.elapsed;
            // For example, an up event 250 ms after down returns false and the tap goes through,
            // while one 400 ms after down returns true and is swallowed.
            if (duration < 300L) {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }
}
