/*
 * Finds the name of the running process by matching its pid against the app's running processes.
 */
package com.zennoza.teacher.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

public final class ProcessUtils {

    public static final String getCurrentProcessName(Context context) {
        int myPid = android.os.Process.myPid();

        String processName = null;

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Retries every 100 ms until a non-empty name is found, so the call blocks the calling
        // thread for as long as no match appears; an interrupt is logged and the wait goes on.
        while (true) {
            for (ActivityManager.RunningAppProcessInfo process :
                    manager.getRunningAppProcesses()) {
                if (process.pid == myPid) {
                    processName = process.processName;
                    break;
                }
            }

            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }

            // take a rest and again
            try {
                Thread.sleep(100L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
