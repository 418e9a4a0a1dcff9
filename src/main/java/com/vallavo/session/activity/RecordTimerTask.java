/*
 * Tick that reposts itself once a second for CaptureVideoActivity's recording. It updates the
 * elapsed duration, the on-screen time and a blinking record button, and ends recording at the
 * limit.
 */
package com.vallavo.session.activity;

import com.zennoza.teacher.R;
import com.zennoza.teacher.utils.CommonUtils;

import java.util.Date;

// 计时
final class RecordTimerTask implements Runnable {
    final CaptureVideoActivity activity;

    RecordTimerTask(CaptureVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.currentTime = (new Date()).getTime();
        activity.duration = activity.currentTime - activity.startTime;
        // Elapsed time is cut down to whole seconds: 2,950 ms gives 2, so the label is formatted
        // from 2000 ms.
        int second = (int) (activity.duration / 1000);
        activity.timeView.setText(CommonUtils.formatDuration(second * 1000));

        // Even and odd seconds swap the button background, so it alternates once per second.
        if (second % 2 == 0) {
            activity.recordButton.setBackgroundResource(R.drawable.nim_record_start);
        } else {
            activity.recordButton.setBackgroundResource(R.drawable.nim_record_video);
        }

        // 最长录制180秒
        if (second < 180) {
            // Reposting on the activity's handler keeps the loop alive. Stopping it early means
            // removing this callback from that handler.
            activity.handler.postDelayed(this, 1000);
        } else {
            // No repost happens on this branch, so the tick ends after stopRecording and then
            // finishRecording.
            activity.stopRecording();
            activity.finishRecording();
        }
    }
}
