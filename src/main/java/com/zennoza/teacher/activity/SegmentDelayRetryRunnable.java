/*
 * Delayed job posted by the compress receiver, at density 3.0 to 4.0, when less than one second of
 * frames was waiting. It recomputes whole seconds of unqueued frames at 6 fps, queues an MP4
 * segment job for them, records the output path and advances generatedFrames.
 */
package com.zennoza.teacher.activity;

import com.learndo.weike.record.service.FFmpegIntentService;

final class SegmentDelayRetryRunnable implements Runnable {

    final MiaoJiangCompressReceiver receiver;

    SegmentDelayRetryRunnable(MiaoJiangCompressReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // The backlog is read at run time, so frames captured during the delay count: 20 new
        // frames give 3 seconds (18 frames), leaving 2 for later.
        int addFrameSecs = (receiver.activity.imageCount - receiver.activity.generatedFrames) / 6;
        String mp4Path = MiaoJiangActivity.newVideoMp4Path();
        receiver.activity.pictureFiles.add(mp4Path);
        String cmd = "-r 6 -t " + addFrameSecs + " -start_number " + receiver.activity.generatedFrames + " -i " + MiaoJiangActivity.getPictureDir() + "/%4d.jpg " + mp4Path;
        FFmpegIntentService.generateVideo(receiver.activity, cmd, MiaoJiangActivity.currentDateTimeLabel(), mp4Path, MiaoJiangActivity.getPictureDir());
        // generatedFrames moves by whole seconds of frames, the same count the -t limit consumes.
        receiver.activity.generatedFrames = receiver.activity.generatedFrames + addFrameSecs * 6;
    }
}
