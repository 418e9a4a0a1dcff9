/*
 * Prepares and starts a recording session. It resets the tick count, video path and frame counter,
 * clears old frames, and starts an MP3 recorder whose file name comes from the start time. It then
 * schedules RecordingTimerTask and marks the activity as Recording.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.DefinedScrollView;

import java.io.IOException;
import java.util.Timer;

final class StartRecordingTask implements Runnable {

    final RecordVideoActivity activity;
    private final long startTime;

    StartRecordingTask(RecordVideoActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        activity.recordTicks = 0;
        activity.videoPath = null;
        activity.segmentCount = 1;
        FileUtils.deleteDirectory(RecordVideoActivity.getPictureDir());
        activity.audioFileName = startTime + ".mp3";
        // audioFileName is assigned first, so getAudioFilePath() is called after the name for this
        // session is set.
        activity.audioRecorder = new com.buihha.audiorecorder.Mp3Recorder(activity.getAudioFilePath());
        try {
            // Start recording
            activity.audioRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            // No session without audio: the controls and the start button come back as they were.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.setControlsEnabled(true);
                    activity.startPauseView.setImageResource(R.drawable.start_record);
                }
            });
            return;
        }
        DefinedScrollView definedScrollView = (DefinedScrollView) activity.pictureContainer.getChildAt(0);

        // A daemon timer does not keep the process alive by itself.
        activity.timer = new Timer(true);
        // The first frame is captured at once and then one every 166 ms, about six ticks per
        // second.
        activity.timer.schedule(new RecordingTimerTask(this, definedScrollView), 0, 166);

        // The mode is set only after the recorder and timer have both started; a failed audio
        // start returns before this point.
        activity.recordMode = RecordVideoActivity.RecordMode.Recording;
    }
}
