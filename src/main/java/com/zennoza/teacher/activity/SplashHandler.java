/*
 * A Handler tied by super() to the creating thread's looper. Its handleMessage reads the message
 * code but takes no action on any message.
 */
package com.zennoza.teacher.activity;

final class SplashHandler extends android.os.Handler {
    final com.zennoza.teacher.activity.SplashActivity activity;

    SplashHandler(com.zennoza.teacher.activity.SplashActivity activity) {
        super();
        this.activity = activity;
        return;
    }

    @Override
    public final void handleMessage(android.os.Message message) {
        int what = message.what;
        return;
    }
}
