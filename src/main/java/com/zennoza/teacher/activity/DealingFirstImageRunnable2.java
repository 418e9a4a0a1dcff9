/*
 * Stops the activity's gifView animation first, then asks the activity to show its result.
 */
package com.zennoza.teacher.activity;

final class DealingFirstImageRunnable2 implements Runnable {
    final DealingFirstImageActivity activity;

    DealingFirstImageRunnable2(DealingFirstImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.gifView.pause();
        this.activity.showResult();
    }
}
