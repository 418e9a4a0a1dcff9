/*
 * Polls connectivity on a timer and starts or stops progress polling to match. activity.enabled
 * holds the network state seen on the last tick, so the task can tell a change from a repeat.
 */
package com.zennoza.teacher.player;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.TimerTask;

/**
 * 用于判断当前是否有可用网络的轮询定时器
 */
final class NetworkCheckTask extends TimerTask {
    final MediaPlayActivityForMicroCourse activity;

    NetworkCheckTask(MediaPlayActivityForMicroCourse activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ConnectivityManager conManager
                = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = conManager.getActiveNetworkInfo();
        // With no active or available network, polling is cancelled. A new ProgressPollTask
        // running every 1000 ms is scheduled only on the change from disabled to enabled, so
        // repeated ticks with the network up do not stack tasks.
        if (networkinfo == null || !networkinfo.isAvailable()) {
            activity.enabled = false;
            activity.progressTask.cancel();
        } else {
            if (!activity.enabled) {
                // A cancelled TimerTask cannot be scheduled again, so a fresh task is created each
                // time.
                activity.progressTask = new ProgressPollTask(this);
                activity.timer.schedule(activity.progressTask, 0, 1000);
            }
            activity.enabled = true;
        }
    }
}
