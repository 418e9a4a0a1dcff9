/*
 * Each tick captures the drawing view as a numbered frame.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.image.SaveImageThread;
import com.zennoza.teacher.view.DefinedScrollView;

import java.util.TimerTask;

/**
 * Runs on the timer's thread. Screen updates are requested through recordHandler, and images are saved
 * on the activity's executor.
 */
final class RecordingTimerTask extends TimerTask {

    private final StartRecordingTask owner;
    private final DefinedScrollView scrollView;

    RecordingTimerTask(StartRecordingTask owner, DefinedScrollView scrollView) {
        this.owner = owner;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        // Message 1 is sent before the frame is queued on every tick.
        owner.activity.recordHandler.sendEmptyMessage(1);
        // segmentCount is read as the frame number and then incremented; it starts at 1, so frames
        // are numbered from 1.
        owner.activity.executorService.execute(new SaveImageThread(owner.activity.segmentCount++,
                RecordVideoActivity.getPictureDir(),
                scrollView, owner.activity));
        // After the 24th frame has been queued the count reaches exactly 25; this block runs once
        // per session, because the count keeps rising until StartRecordingTask resets it to 1.
        if (owner.activity.segmentCount == 25) {
            owner.activity.videoPath = RecordVideoActivity.newMp4VideoPath();
            owner.activity.segmentPaths.add(owner.activity.videoPath);
            owner.activity.startTime =
                    System.currentTimeMillis();

            owner.activity.recordHandler.sendEmptyMessage(3);
        }
    }
}
