/*
 * Job the compress receiver posts 2 seconds later, below density 3.0, when less than one second of
 * frames was waiting. It recomputes whole seconds of unqueued frames at 6 fps, queues an MP4
 * segment for them, records the path in pictureFiles and advances generatedFrames.
 */
package com.zennoza.teacher.activity;

import com.learndo.weike.record.service.FFmpegIntentService;

final class SegmentRetryRunnable implements Runnable {

    final MiaoJiangCompressReceiver receiver;

    SegmentRetryRunnable(MiaoJiangCompressReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // The backlog is read when the job runs, not when it was posted: 15 frames then give 15 /
        // 6 = 2 seconds, leaving 3 frames.
        int addFrameSecs = (receiver.activity.imageCount - receiver.activity.generatedFrames) / 6;
        String mp4Path = MiaoJiangActivity.newVideoMp4Path();
        receiver.activity.pictureFiles.add(mp4Path);
        String cmd = "-r 6 -t " + addFrameSecs + " -start_number " + receiver.activity.generatedFrames + " -i " + MiaoJiangActivity.getPictureDir() + "/%4d.jpg " + mp4Path;
        FFmpegIntentService.generateVideo(receiver.activity, cmd, MiaoJiangActivity.currentDateTimeLabel(), mp4Path, MiaoJiangActivity.getPictureDir());
        // generatedFrames advances by addFrameSecs * 6 frames, matching the -r 6 and -t values in
        // the command.
        receiver.activity.generatedFrames = receiver.activity.generatedFrames + addFrameSecs * 6;
    }
}
