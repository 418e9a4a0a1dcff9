/*
 * Starts a version check for MainActivity each time it runs, creating and executing a new
 * VersionCheckTask with the flag true.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.version.VersionCheckTask;

final class VersionCheckRunnable implements Runnable {

        final MainActivity activity;

        VersionCheckRunnable(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void run() {
            VersionCheckTask task = new VersionCheckTask(activity, true);
            task.execute();
        }
    }
