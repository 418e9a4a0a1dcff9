/*
 * Builds an FFmpeg command that turns the saved JPEG frames not yet encoded into one MP4 segment.
 * It records the output path in pictureFiles and starts generation through FFmpegIntentService.
 * generatedFrames marks where the next segment begins.
 */
package com.zennoza.teacher.activity;

import com.learndo.weike.record.service.FFmpegIntentService;

/**
 * Encodes the pictures saved since the last segment into a new video segment.
 */
final class VideoEncodeTask implements Runnable {
    private final MiaoJiangActivity activity;

    VideoEncodeTask(MiaoJiangActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Must stay equal to the literal -r 6 in the command below, or the durations and frame
        // counts drift apart.
        int fps = 6;
        // Integer division drops a partial second. Example: imageCount 40 and generatedFrames 0
        // give 6 seconds, which uses 36 frames; generatedFrames becomes 36 and the remaining 4
        // wait for the next run.
        int durationSeconds = (activity.imageCount - activity.generatedFrames) / fps;

        String outputPath = MiaoJiangActivity.newVideoMp4Path();
        activity.pictureFiles.add(outputPath);

        // -r 6 before -i reads the frames at 6 per second, -t caps the segment at durationSeconds,
        // and -start_number begins at the first frame not yet encoded.
        String command = "-r 6 -t " + durationSeconds + " -start_number " + activity.generatedFrames
                + " -i " + MiaoJiangActivity.getPictureDir() + "/%4d.jpg " + outputPath;
        FFmpegIntentService.generateVideo(activity, command, MiaoJiangActivity.currentDateTimeLabel(),
                outputPath, MiaoJiangActivity.getPictureDir());
        // Advances only by whole seconds of frames, so the next command's -start_number is the
        // first frame left out of this one.
        activity.generatedFrames += durationSeconds * fps;
    }
}
