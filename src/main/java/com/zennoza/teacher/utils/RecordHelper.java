/*
 * Drives a voice recording session: init creates the AudioRecorder and its folder, start begins
 * recording and schedules AmplitudePoller on the handler, and stop cancels pending runs, releases
 * the recorder and resets the level image. init must come before start or stop. The poller updates
 * the given views, so the handler needs to run on the UI thread.
 */
package com.zennoza.teacher.utils;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.RecordCallback;

import java.io.File;

/**
 * 录音
 */
public final class RecordHelper {

    /**
     * The poller reads this class's package-visible fields and reschedules this same instance, so
     * removeCallbacks in stop reaches it.
     */
    Runnable amplitudePoller = new AmplitudePoller(this);
    Handler handler;
    ImageView ampImage;
    TextView timerText;

    /**
     * 录音
     */
    AudioRecorder recorder;
    /**
     * Set by start; the poller measures the 60-second limit from it.
     */
    long startTime = 0;

    RecordCallback callback;

    public RecordHelper(Handler handler, ImageView ampImage, TextView timerText) {
        this.handler = handler;
        this.ampImage = ampImage;
        this.timerText = timerText;
    }

    private Runnable stopRunnable = new StopRecordRunnable(this);

    public final void init() {
        // 需要先设置录音的存放路径
        recorder = new AudioRecorder();
        recorder.setDirectory(Event.IMG_TEMP_PATH);
        final File temp = new File(Event.IMG_TEMP_PATH);
        if (!temp.exists()) {
            temp.mkdirs();
        }
    }

    public final void setCallback(RecordCallback callback) {
        this.callback = callback;
    }

    public final void start(String filePath) {
        startTime = System.currentTimeMillis();
        recorder.startRecording(filePath);

        handler.postDelayed(amplitudePoller, 300);
    }

    public final void stop() {
        // stop stopRunnable, amplitudePoller
        handler.removeCallbacks(stopRunnable);
        handler.removeCallbacks(amplitudePoller);

        recorder.release();
        ampImage.setImageResource(R.drawable.amp1);
    }
}
