/*
 * Countdown that ticks once per second and writes a time into the rate list activity's mTime,
 * switching to a fixed over text when it finishes.
 */
package com.zennoza.teacher.activity;

import android.os.CountDownTimer;

import com.zennoza.teacher.R;
import com.zennoza.teacher.player.MediaUtils;

final class ClassPracticesCountDownTimer extends CountDownTimer {
    final ClassPracticesRateListActivity activity;

    ClassPracticesCountDownTimer(ClassPracticesRateListActivity classPracticesRateListActivity, long millisInFuture) {
        super(millisInFuture, 1000);
        this.activity = classPracticesRateListActivity;
    }

    @Override
    public final void onFinish() {
        this.activity.mTime.setText(R.string.text_over);
    }

    @Override
    public final void onTick(long millis) {
        // The shown value is activity.countDownMillis minus the remaining millis plus
        // activity.elapsedMillis. With 60000, 45000 left and 10000, it shows 25000 ms formatted.
        millis = (this.activity.countDownMillis - millis) + this.activity.elapsedMillis;
        this.activity.mTime.setText(MediaUtils.formatTime((int) millis));
    }
}
