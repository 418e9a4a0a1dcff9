/*
 * Drives the video build as a chain of ffmpeg jobs, where most result broadcasts received here
 * start the next job. Captured JPEG frames are encoded into MP4 segments at 6 frames per second.
 * pictureFiles holds the segment paths and generatedFrames the first frame not yet queued. After
 * recording, each segment is converted to MPEG-TS (paths in audioFiles). The TS files are joined
 * with the concat protocol into tempVideoPath, which is then merged with the recorded audio into
 * videoPath before completeGeneration. Most failures show a retry toast and call regenerateVideo,
 * while progress broadcasts update the percentage shown in the progress dialog.
 */
package com.zennoza.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.CommonUtils;
import com.learndo.weike.record.service.FFmpegIntentService;

import java.io.File;

final class MiaoJiangCompressReceiver extends BroadcastReceiver {

    final MiaoJiangActivity activity;

    MiaoJiangCompressReceiver(MiaoJiangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.progressDialog != null && activity.progressValueView != null) {
            // Every broadcast first refreshes the percentage as queued frames over captured
            // frames, e.g. 300 of 600 gives 0.5. Float division means an imageCount of 0 yields
            // NaN or infinity rather than an exception.
            activity.progressFraction = (float) activity.generatedFrames / activity.imageCount;
            activity.progressValueView.setText(MiaoJiangActivity.percentFormat.format(activity.progressFraction));
        }
        String action = intent.getAction();
        // isSuccess defaults to false, so a result broadcast without the extra is handled as a
        // failure.
        boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
        // Any exception in the chain, such as a null action or an unparsable progress time, ends
        // in the retry toast and regenerateVideo.
        try {
            if (action.equals("video_success")) {//视频编码成功
                // While recording, segments are cut from the frames captured so far. After
                // recording, the leftover frames are encoded or the TS conversion starts.
                if (activity.recordMode == MiaoJiangActivity.RecordMode.Recording) {
                    if (isSuccess) {
                        // Screen density thresholds of 3.0 and 4.0 decide how a backlog is
                        // handled. At 4.0 or above, any whole second of frames is encoded at once.
                        // Below 4.0, a backlog of up to 10 seconds waits before it is encoded.
                        if (CommonUtils.density >= 3.0f) {
                            // Whole seconds of unqueued frames at 6 fps: imageCount 100 and
                            // generatedFrames 36 give 64 / 6 = 10 seconds, and the 4 leftover
                            // frames wait for a later segment.
                            int addFrameSecs = (activity.imageCount - activity.generatedFrames) / 6;
                            if (addFrameSecs <= 0) {
                                // With less than one second of new frames, a
                                // SegmentDelayRetryRunnable posted for 2 seconds later recomputes
                                // the backlog and queues the segment.
                                activity.handler.postDelayed(new SegmentDelayRetryRunnable(MiaoJiangCompressReceiver.this), 2000);
                            } else if (CommonUtils.density >= 4.0f) {
                                String mp4Path = MiaoJiangActivity.newVideoMp4Path();
                                activity.pictureFiles.add(mp4Path);
                                // -start_number begins reading at frame generatedFrames, and -t
                                // limits input to addFrameSecs seconds at -r 6, i.e. addFrameSecs
                                // * 6 frames, which matches the generatedFrames update below.
                                String cmd = "-r 6 -t " + addFrameSecs + " -start_number " + activity.generatedFrames + " -i " + MiaoJiangActivity.getPictureDir() + "/%4d.jpg " + mp4Path;
                                FFmpegIntentService.generateVideo(activity, cmd, MiaoJiangActivity.currentDateTimeLabel(), mp4Path, MiaoJiangActivity.getPictureDir());
                                // generatedFrames advances when the job is queued, not when it
                                // finishes, so the next broadcast computes its backlog past these
                                // frames.
                                activity.generatedFrames = activity.generatedFrames + addFrameSecs * 6;
                            } else {
                                if (addFrameSecs <= 10) {
                                    // The delay shrinks as the backlog grows: 4 seconds of frames
                                    // waits 6000 ms, and 10 seconds waits 0 ms.
                                    activity.handler.postDelayed(activity.delayedRunnable, 10000 - addFrameSecs * 1000);
                                } else {
                                    String mp4Path = MiaoJiangActivity.newVideoMp4Path();
                                    activity.pictureFiles.add(mp4Path);
                                    String cmd = "-r 6 -t " + addFrameSecs + " -start_number " + activity.generatedFrames + " -i " + MiaoJiangActivity.getPictureDir() + "/%4d.jpg " + mp4Path;
                                    FFmpegIntentService.generateVideo(activity, cmd, MiaoJiangActivity.currentDateTimeLabel(), mp4Path, MiaoJiangActivity.getPictureDir());
                                    activity.generatedFrames = activity.generatedFrames + addFrameSecs * 6;
                                }
                            }
                        } else {
                            int addFrameSecs = (activity.imageCount - activity.generatedFrames) / 6;
                            if (addFrameSecs <= 0) {
                                // Below density 3.0, a backlog under one second is handed to
                                // SegmentRetryRunnable after 2 seconds.
                                activity.handler.postDelayed(new SegmentRetryRunnable(MiaoJiangCompressReceiver.this), 2000);
                            } else {
                                if (addFrameSecs <= 10) {
                                    // Same delay as the branch above, e.g. 7 seconds waits 3000
                                    // ms, but SegmentSlowRunnable recomputes the backlog when it
                                    // runs, so frames captured meanwhile are included.
                                    activity.handler.postDelayed(new SegmentSlowRunnable(MiaoJiangCompressReceiver.this), 10000 - addFrameSecs * 1000);
                                } else {
                                    String mp4Path = MiaoJiangActivity.newVideoMp4Path();
                                    activity.pictureFiles.add(mp4Path);
                                    String cmd = "-r 6 -t " + addFrameSecs + " -start_number " + activity.generatedFrames + " -i " + MiaoJiangActivity.getPictureDir() + "/%4d.jpg " + mp4Path;
                                    FFmpegIntentService.generateVideo(activity, cmd, MiaoJiangActivity.currentDateTimeLabel(), mp4Path, MiaoJiangActivity.getPictureDir());
                                    activity.generatedFrames = activity.generatedFrames + addFrameSecs * 6;
                                }
                            }
                        }
                    } else {
                        Toast.makeText(activity, "视频压缩失败，正在努力重试", Toast.LENGTH_SHORT).show();
                        activity.regenerateVideo();
                    }
                } else {
                    // After recording, more than 6 leftover frames get a last segment without -t,
                    // so it runs to the final numbered frame, and generatedFrames jumps to
                    // imageCount. The next video_success then sees a backlog of 0 and starts the
                    // TS conversion.
                    if (activity.imageCount - activity.generatedFrames > 6) {
                        String mp4Path = MiaoJiangActivity.newVideoMp4Path();
                        activity.pictureFiles.add(mp4Path);
                        String cmd = "-r 6 -start_number " + activity.generatedFrames + " -i " + MiaoJiangActivity.getPictureDir() + "/%4d.jpg " + mp4Path;
                        FFmpegIntentService.generateVideo(activity, cmd, MiaoJiangActivity.currentDateTimeLabel(), mp4Path, MiaoJiangActivity.getPictureDir());
                        activity.generatedFrames = activity.imageCount;
                    } else {
                        String path = MiaoJiangActivity.newVideoTsPath();
                        activity.audioFiles.add(path);
                        // Conversion starts with the first segment. -c copy avoids re-encoding,
                        // and h264_mp4toannexb rewrites the H.264 stream into the Annex B form
                        // that MPEG-TS carries.
                        String tsCmd = "-i " + activity.pictureFiles.get(0)
                                + " -c copy -bsf:v h264_mp4toannexb -f mpegts " + path;
                        FFmpegIntentService.convertToTs(activity, tsCmd, MiaoJiangActivity.currentDateTimeName(), path, MiaoJiangActivity.getPictureDir());
                    }
                }
            } else if (action.equals("ts_video_success")) {//普通mp4转为ts格式成功
                if (isSuccess) {
                    activity.pictureCount++;
                    AppLogger.debug("-------------tsVideoSuccessCount:" + activity.pictureCount);
                    AppLogger.debug("-------------mMp4VideoPaths.size():" + activity.pictureFiles.size());
                    // When every segment is converted, the TS paths are joined with '|' for
                    // ffmpeg's concat protocol, e.g. a.ts|b.ts|c.ts.
                    if (activity.pictureCount == activity.pictureFiles.size()) {
                        String videoAudioName = "";
                        for (int i = 0; i < activity.pictureCount; i++) {
                            if (i == 0) {
                                videoAudioName += activity.audioFiles.get(i);
                            } else {
                                videoAudioName += "|" + activity.audioFiles.get(i);
                            }
                        }
                        if (TextUtils.isEmpty(activity.tempVideoPath)) {
                            activity.tempVideoPath = MiaoJiangActivity.newTestMp4Path();
                        }
                        File file = new File(activity.tempVideoPath);
                        // The join is queued only when no file exists yet at tempVideoPath.
                        if (!file.exists()) {
                            String command = "-i concat:" + videoAudioName + " -c copy " + activity.tempVideoPath;
                            FFmpegIntentService.concatVideos(activity, command, MiaoJiangActivity.currentDateTimeName(), activity.tempVideoPath, MiaoJiangActivity.getPictureDir());
                        }
                    } else {
                        String path = MiaoJiangActivity.newVideoTsPath();
                        activity.audioFiles.add(path);
                        // After the increment, pictureCount is the index of the next segment: with
                        // 3 segments, counts 1 and 2 convert segments 1 and 2, and count 3 starts
                        // the join.
                        String cmd = "-i " + activity.pictureFiles.get(activity.pictureCount)
                                + " -c copy -bsf:v h264_mp4toannexb -f mpegts " + path;
                        FFmpegIntentService.convertToTs(activity, cmd, MiaoJiangActivity.currentDateTimeName(), path, MiaoJiangActivity.getPictureDir());
                    }
                } else {
                    // A failed conversion still joins what was converted. pictureCount was not
                    // incremented, so the failed segment's TS path at that index is left out, and
                    // the size checks skip any index that has no path.
                    String videoAudioName = "";
                    for (int i = 0; i < activity.pictureCount; i++) {
                        if (i == 0) {
                            if (activity.audioFiles.size() > 0) {
                                videoAudioName += activity.audioFiles.get(i);
                            }
                        } else {
                            if (activity.audioFiles.size() > i) {
                                videoAudioName += "|" + activity.audioFiles.get(i);
                            }
                        }
                    }
                    if (TextUtils.isEmpty(activity.tempVideoPath)) {
                        activity.tempVideoPath = MiaoJiangActivity.newTestMp4Path();
                    }
                    File file = new File(activity.tempVideoPath);
                    if (!file.exists()) {
                        String command = "-i concat:" + videoAudioName + " -c copy " + activity.tempVideoPath;
                        FFmpegIntentService.concatVideos(activity, command, MiaoJiangActivity.currentDateTimeName(), activity.tempVideoPath, MiaoJiangActivity.getPictureDir());
                    }
                }
            } else if (action.equals("concat_video_success")) {//将ts格式合成为一个视频成功
                if (isSuccess) {
                    if (TextUtils.isEmpty(activity.videoPath)) {
                        activity.videoPath = MiaoJiangActivity.createVideoPath();
                    }
                    File file = new File(activity.videoPath);
                    // The merge command carries no -y overwrite flag, so any file already at
                    // videoPath is deleted first.
                    if (file.exists()) {
                        file.delete();
                    }
                    // Video from tempVideoPath and audio from getAudioPath are stream-copied into
                    // one file at videoPath.
                    String command = "-i " + activity.tempVideoPath + " -i " + activity.getAudioPath() + " -ar 44100 -b:a 64k -acodec copy -vcodec copy " + activity.videoPath;
                    FFmpegIntentService.mergeAudioVideo(activity, command, MiaoJiangActivity.currentDateTimeName(), activity.videoPath, MiaoJiangActivity.getPictureDir());
                } else {
                    Toast.makeText(activity, "视频压缩失败，正在努力重试", Toast.LENGTH_SHORT).show();
                    activity.regenerateVideo();
                }
            } else if (action.equals("video_and_audio_success")) {//将音频和视频合成为一个视频成功
                if (isSuccess) {
                    activity.completeGeneration();
                } else {
                    Toast.makeText(activity, "视频压缩失败，正在努力重试", Toast.LENGTH_SHORT).show();
                    activity.regenerateVideo();
                }
            } else if (action.equals("video_regenerate_success")) {
                // The video is done: files, record state and progress are reset.
                if (isSuccess) {
                    activity.completeGeneration();
                } else {
                    Toast.makeText(activity, "视频压缩失败", Toast.LENGTH_SHORT).show();
                    // Unlike the other stages, this failure ends the activity instead of retrying.
                    activity.finish();
                }
            } else if ("com.learndo.weike.record.generate.progress".equals(action)) {
                String progress = intent.getStringExtra("progress");
                // ffmpeg progress output carries the elapsed time as "time=HH:MM:SS"
                if (!TextUtils.isEmpty(progress) && progress.contains("time=")) {
                    // The index skips the 5 characters of "time=". Hours, minutes and seconds then
                    // sit at offsets 0, 3 and 6, so "time=00:01:05" gives 65 seconds.
                    int index = progress.indexOf("time=") + 5;
                    String hourString = progress.substring(index, index + 2);
                    String minuteString = progress.substring(index + 3, index + 5);
                    String secondString = progress.substring(index + 6, index + 8);
                    int timeSecs = Integer.valueOf(hourString) * 60 * 60 + Integer.valueOf(minuteString) * 60 + Integer.valueOf(secondString);
                    if (activity.progressDialog != null && activity.progressValueView != null && activity.imageCount > 0) {
                        // Encoded seconds over the total length at 6 fps, in whole seconds: 65
                        // seconds of 600 frames (100 seconds) gives 0.65. With imageCount below 6
                        // the divisor is 0 and the result is infinite.
                        activity.progressFraction = (float) timeSecs / (activity.imageCount / 6);
                        activity.progressValueView.setText(MiaoJiangActivity.percentFormat.format(activity.progressFraction));
                    }
                }
            } else if ("video_compressing".equals(action)) {
                // MiaoJiangProgressTimerTask reads and clears this flag on its next tick, then
                // calls onCompressingTick.
                activity.regenerating = true;
            }
        } catch (Exception e) {
            Toast.makeText(activity, "视频压缩失败，正在努力重试", Toast.LENGTH_SHORT).show();
            activity.regenerateVideo();
        }
    }
}
