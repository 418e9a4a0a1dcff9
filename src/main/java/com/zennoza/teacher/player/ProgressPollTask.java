/*
 * Reaches the activity through the NetworkCheckTask that created it. On each run while the player
 * is prepared, it sends an empty message so progressHandler refreshes the progress display.
 */
package com.zennoza.teacher.player;

import java.util.TimerTask;

final class ProgressPollTask extends TimerTask {
    private final NetworkCheckTask networkCheckTask;

    ProgressPollTask(NetworkCheckTask networkCheckTask) {
        this.networkCheckTask = networkCheckTask;
    }

    @Override
    public final void run() {
        if (networkCheckTask.activity.prepared) {
            networkCheckTask.activity.progressHandler.sendEmptyMessage(0);
        }
    }
}
