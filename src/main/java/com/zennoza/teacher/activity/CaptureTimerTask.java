/*
 * Runs on each timer tick while recording. It signals the activity's handler, then queues a
 * snapshot of the handwriting view on the activity's executor to be saved as an image. Once enough
 * images exist, it starts a new MP4 output path and sets the stop request.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.image.SaveImageThread;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.view.HandWriteView;

import java.util.TimerTask;

/**
 * Timer task used by the screen-capture recorder.
 */
final class CaptureTimerTask extends TimerTask {
    private final MiaoJiangStartRecordRunnable owner;
    private final HandWriteView handWriteView;

    CaptureTimerTask(MiaoJiangStartRecordRunnable owner, HandWriteView handWriteView) {
        this.owner = owner;
        this.handWriteView = handWriteView;
    }

    @Override
    public final void run() {
        owner.activity.handler.sendEmptyMessage(1);

        // High-density screens start a new segment after fewer images.
        int imagesPerVideo = 30;
        float density = CommonUtils.density;
        if (density >= 3.0F) {
            imagesPerVideo = 12;
        }

        // durationSeconds is passed before it is incremented, so the first tick saves with 0, the
        // next with 1, and so on.
        owner.activity.executor.execute(new SaveImageThread(owner.activity.durationSeconds++,
                MiaoJiangActivity.getPictureDir(), handWriteView, owner.activity));

        // While stopRequested is true, later ticks skip this block. Example: a density of 3.0
        // gives a threshold of 12, so the block runs on the first tick where imageCount is at
        // least 12 and stopRequested is still false.
        if (owner.activity.imageCount >= imagesPerVideo && !owner.activity.stopRequested) {
            owner.activity.outputName = MiaoJiangActivity.newVideoMp4Path();
            owner.activity.pictureFiles.add(owner.activity.outputName);
            owner.activity.startTime = System.currentTimeMillis();
            owner.activity.handler.sendEmptyMessage(3);
            owner.activity.stopRequested = true;
        }
    }
}
