/*
 * When run, pauses DealingFirstImageActivity's gifView and then calls showResult, in that order.
 */
package com.zennoza.teacher.activity;

final class DealingFirstImageRunnable implements Runnable {
    final DealingFirstImageActivity activity;

    DealingFirstImageRunnable(DealingFirstImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.gifView.pause();
        this.activity.showResult();
    }
}
