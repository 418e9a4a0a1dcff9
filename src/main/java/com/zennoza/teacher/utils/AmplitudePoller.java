/*
 * Polls the recorder every 300 ms on the RecordHelper's handler, showing a 60-second countdown and
 * one of seven level images for the current loudness. Each run reschedules itself until 60 seconds
 * have passed since RecordHelper.start, then reports the end through the callback and stops
 * rescheduling; RecordHelper.stop removes any pending run.
 */
package com.zennoza.teacher.utils;

import com.zennoza.teacher.R;

final class AmplitudePoller implements Runnable {
    final RecordHelper owner;

    AmplitudePoller(RecordHelper recordHelper) {
        owner = recordHelper;
    }

    @Override
    public final void run() {
        double amp = owner.recorder.getAmplitude();
        // Whole seconds since start, truncated: 59.9 s gives 59, so the countdown still shows 1
        // just before the limit.
        long attemptRecordTime = (System.currentTimeMillis() - owner.startTime) / 1000;
        if (attemptRecordTime >= 60) {
            // Returning here ends the polling chain, since nothing is posted again.
            owner.callback.onRecordTimeEnd();
            return;
        } else {
            owner.timerText.setText("倒计时:" + (60 - attemptRecordTime));
            // The level is truncated to int and grouped in pairs: 5.6 becomes 5 and shows amp3,
            // and anything 12 or above shows amp7.
            switch ((int) amp) {
                case 0:
                case 1:
                    owner.ampImage.setImageResource(R.drawable.amp1);
                    break;
                case 2:
                case 3:
                    owner.ampImage.setImageResource(R.drawable.amp2);
                    break;
                case 4:
                case 5:
                    owner.ampImage.setImageResource(R.drawable.amp3);
                    break;
                case 6:
                case 7:
                    owner.ampImage.setImageResource(R.drawable.amp4);
                    break;
                case 8:
                case 9:
                    owner.ampImage.setImageResource(R.drawable.amp5);
                    break;
                case 10:
                case 11:
                    owner.ampImage.setImageResource(R.drawable.amp6);
                    break;
                default:
                    owner.ampImage.setImageResource(R.drawable.amp7);
                    break;
            }
        }

        owner.handler.postDelayed(owner.amplitudePoller, 300);
    }
}
