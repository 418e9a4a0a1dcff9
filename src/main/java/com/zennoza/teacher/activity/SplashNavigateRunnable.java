/*
 * Picks the splash screen's next step. On a first login it opens GuideActivity and finishes the
 * splash, so Back does not return to it; otherwise the choice is left to
 * SplashActivity.startNextActivity.
 */
package com.zennoza.teacher.activity;

final class SplashNavigateRunnable implements Runnable {
    final com.zennoza.teacher.activity.SplashActivity activity;

    SplashNavigateRunnable(com.zennoza.teacher.activity.SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if(this.activity.preference.getIsFirstLogin()) {
            android.content.Intent intent = new android.content.Intent(this.activity, com.zennoza.teacher.activity.GuideActivity.class);
            this.activity.startActivity(intent);
            this.activity.finish();
        } else {
            SplashActivity.startNextActivity(this.activity);
        }
        return;
    }
}
