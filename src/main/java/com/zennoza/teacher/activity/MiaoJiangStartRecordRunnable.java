package com.zennoza.teacher.activity;

import com.buihha.audiorecorder.Mp3Recorder;
import com.zennoza.teacher.view.HandWriteView;

import java.io.IOException;
import java.util.Timer;

final class MiaoJiangStartRecordRunnable implements Runnable {

    final MiaoJiangActivity activity;
    final long timeStamp;

    MiaoJiangStartRecordRunnable(MiaoJiangActivity activity, long timeStamp) {
        this.activity = activity;
        this.timeStamp = timeStamp;
    }

    @Override
    public void run() {
        // State is reset and the audio file name assigned before getAudioPath is read for the
        // recorder.
        activity.resetBeforeRecord();
        activity.outputName = null;
        activity.audioFileName = timeStamp + ".mp3";
        activity.audioRecorder = new Mp3Recorder(activity.getAudioPath());
        // An IOException or IllegalStateException sends message 4 and returns before the timer
        // or recordMode is set.
        try {
            activity.audioRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(4);
            return;
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            activity.handler.sendEmptyMessage(4);
            return;
        }
        // The first child of handWriteContainer must be a HandWriteView.
        HandWriteView view = (HandWriteView) activity.handWriteContainer.getChildAt(0);
        // Daemon timer. A 166 ms period gives about 6 runs per second, matching the -r 6 rate used
        // to encode the images.
        activity.recordTimer = new Timer(true);
        activity.recordTimer.schedule(new CaptureTimerTask(MiaoJiangStartRecordRunnable.this, view), 0, 166);
        // recordMode becomes Recording only after the timer is scheduled.
        activity.recordMode = MiaoJiangActivity.RecordMode.Recording;
    }
}
