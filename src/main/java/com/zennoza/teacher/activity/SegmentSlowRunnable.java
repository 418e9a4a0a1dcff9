/*
 * Job the compress receiver posts below density 3.0 when 1 to 10 seconds of frames were waiting,
 * after a delay of 10000 ms minus 1000 ms per second of backlog. It recomputes the backlog, queues
 * one MP4 segment for it and advances generatedFrames.
 */
package com.zennoza.teacher.activity;

import com.learndo.weike.record.service.FFmpegIntentService;

final class SegmentSlowRunnable implements Runnable {

    final MiaoJiangCompressReceiver receiver;

    SegmentSlowRunnable(MiaoJiangCompressReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // Frames captured during the delay are included: a 4-second backlog waits 6000 ms, and at
        // about 6 fps it may have grown to roughly 10 seconds by then.
        int addFrameSecs = (receiver.activity.imageCount - receiver.activity.generatedFrames) / 6;
        String mp4Path = MiaoJiangActivity.newVideoMp4Path();
        receiver.activity.pictureFiles.add(mp4Path);
        String cmd = "-r 6 -t " + addFrameSecs + " -start_number " + receiver.activity.generatedFrames + " -i " + MiaoJiangActivity.getPictureDir() + "/%4d.jpg " + mp4Path;
        FFmpegIntentService.generateVideo(receiver.activity, cmd, MiaoJiangActivity.currentDateTimeLabel(), mp4Path, MiaoJiangActivity.getPictureDir());
        // The update happens when the job is queued, so the next video_success measures its
        // backlog from here.
        receiver.activity.generatedFrames = receiver.activity.generatedFrames + addFrameSecs * 6;
    }
}
