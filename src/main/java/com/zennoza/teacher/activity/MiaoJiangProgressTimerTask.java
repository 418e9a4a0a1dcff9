/*
 * Timer task that watches generation progress. Each tick either counts one more unchanged
 * progressFraction or stores the new value and refreshes the display. Ticks are counted only while
 * no video_compressing broadcast is pending. Once progress has sat unchanged for 60 ticks and 15
 * ticks have been counted, and while the regenerate button is hidden, it sends message 5 to the
 * activity's handler.
 */
package com.zennoza.teacher.activity;

import java.util.TimerTask;

final class MiaoJiangProgressTimerTask extends TimerTask {

    final MiaoJiangActivity activity;

    MiaoJiangProgressTimerTask(MiaoJiangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // progressTicks is not reset here when progress moves, so it totals every unchanged tick.
        if (activity.lastProgress == activity.progressFraction) {
            activity.progressTicks++;
        } else {
            activity.lastProgress = activity.progressFraction;
            activity.updateProgressValue();
        }
        if (!activity.regenerating) {
            activity.tickCount++;
        } else {
            // The flag set by a video_compressing broadcast is consumed on one tick, and that tick
            // is not counted.
            activity.regenerating = false;
            activity.onCompressingTick();
        }
        if (activity.progressTicks >= 60 && activity.tickCount >= 15 && !activity.regenerateButton.isShown()) {
            activity.handler.sendEmptyMessage(5);
        }
    }
}
