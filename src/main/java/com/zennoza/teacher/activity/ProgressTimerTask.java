/*
 * Timer task that, on every run, sends message 207 to the activity's handler, which does the label
 * update outside the timer thread.
 */
package com.zennoza.teacher.activity;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
    final AudioPreparedListener owner;

    ProgressTimerTask(AudioPreparedListener owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.activity.handler.sendEmptyMessage(207);
    }
}
