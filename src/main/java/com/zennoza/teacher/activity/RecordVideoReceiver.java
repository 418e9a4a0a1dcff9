/*
 * Drives the video build as each FFmpeg step reports back by broadcast. Saved JPEG frames become
 * MP4 segments, each segment is converted to TS, the TS files are concatenated, and the result is
 * muxed with the recorded audio. The chain runs through the actions video_success,
 * ts_video_success, concat_video_success and video_and_audio_success, in that order. Progress
 * lives in the activity's fields: mp4Count, tsCount, recordedFrames (the first frame not yet
 * encoded), currentPageIndex, and the segment path and name lists. After the final step the
 * intermediate files are deleted and the counters reset.
 */
package com.zennoza.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.FileUtils;
import com.learndo.weike.record.service.FFmpegIntentService;

import java.io.File;

/**
 * 合成视频各步骤完成的广播接收器
 */
final class RecordVideoReceiver extends BroadcastReceiver {

    private final RecordVideoActivity activity;

    RecordVideoReceiver(RecordVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLogger.debug("recdev--------------action:" + action);
        if (action.equals("video_success")) {
            activity.mp4Count++;
            AppLogger.debug("recdev---------------mp4VideoSuccessCount:" + activity.mp4Count);
            AppLogger.debug("recdev---------------imageIndex:" + activity.currentPageIndex);
            // While still recording, only whole seconds of frames at 5 fps are encoded. For
            // example, currentPageIndex 37 and recordedFrames 0 give time 7, which encodes 35
            // frames and moves recordedFrames to 35; the 2 leftover frames wait for the next
            // segment.
            if (activity.recordMode == RecordVideoActivity.RecordMode.Recording) {
                String path = RecordVideoActivity.newMp4VideoPath();
                activity.segmentPaths.add(path);

                int time = (activity.currentPageIndex - activity.recordedFrames) / 5;
                AppLogger.debug("recdev------------time:" + time);
                FFmpegIntentService.generateVideo(activity,
                        "-r 5 -t " + time + " -start_number " + activity.recordedFrames + " -i "
                                + RecordVideoActivity.getPictureDir() + "/%4d.jpg " + path,
                        RecordVideoActivity.formatCurrentTime(), path, RecordVideoActivity.getPictureDir());

                activity.recordedFrames = activity.recordedFrames + time * 5;
            } else if (activity.currentPageIndex - activity.recordedFrames > 5) {
                String path = RecordVideoActivity.newMp4VideoPath();
                activity.segmentPaths.add(path);

                FFmpegIntentService.generateVideo(activity,
                        "-r 5 -start_number " + activity.recordedFrames + " -i "
                                + RecordVideoActivity.getPictureDir() + "/%4d.jpg " + path,
                        RecordVideoActivity.formatCurrentTime(), path, RecordVideoActivity.getPictureDir());
                activity.recordedFrames = activity.currentPageIndex;
            } else {
                // With 5 or fewer frames pending, those frames are not encoded, and every MP4
                // segment is queued for conversion to TS; each conversion later sends
                // ts_video_success.
                int size = activity.segmentPaths.size();
                for (int index = 0; index < size; index++) {
                    String name = RecordVideoActivity.newTsVideoPath();
                    activity.segmentNames.add(name);
                    FFmpegIntentService.convertToTs(activity, "-i " + activity.segmentPaths.get(index)
                                            + " -c copy -bsf:v h264_mp4toannexb -f mpegts " + name,
                            RecordVideoActivity.formatNow(), name, RecordVideoActivity.getPictureDir());
                }
            }
        } else if (action.equals("ts_video_success")) {
            activity.tsCount++;
            // Concatenation waits until one TS result has arrived per MP4 segment. The TS names
            // are then joined with "|" for FFmpeg's concat input, for example a.ts|b.ts|c.ts.
            if (activity.tsCount == activity.segmentPaths.size()) {
                String str = "";
                for (int i = 0; i < activity.tsCount; i++) {
                    if (i == 0) {
                        str = str + activity.segmentNames.get(i);
                    } else {
                        str += "|" + activity.segmentNames.get(i);
                    }
                }
                if (TextUtils.isEmpty(activity.resultPicturePath)) {
                    activity.resultPicturePath = RecordVideoActivity.newTestVideoPath();
                }
                File file = new File(activity.resultPicturePath);
                // An output file that already exists is not rebuilt, so a repeated broadcast does
                // not start a second concat.
                if (!file.exists()) {
                    FFmpegIntentService.concatVideos(activity, "-i concat:" + str + " -c copy " + activity.resultPicturePath,
                            RecordVideoActivity.formatNow(), activity.resultPicturePath, RecordVideoActivity.getPictureDir());
                }
            }
        } else if (action.equals("concat_video_success")) {
            if (TextUtils.isEmpty(activity.resultVideoPath)) {
                activity.resultVideoPath = RecordVideoActivity.newOutputVideoPath();
            }
            File file = new File(activity.resultVideoPath);
            if (!file.exists()) {
                // Both streams are copied without re-encoding, which joins the picture-only video
                // with the audio file.
                FFmpegIntentService.generateVideoWithAudio(activity,
                        "-i " + activity.resultPicturePath + " -i " + activity.getAudioFilePath()
                                + " -vcodec copy -acodec copy " + activity.resultVideoPath,
                        RecordVideoActivity.formatNow(),
                        activity.resultVideoPath, RecordVideoActivity.getPictureDir());
            }
        } else if (action.equals("video_and_audio_success")) {
            // The dialog is dismissed and its reference dropped only while it is showing.
            if (activity.progressDialog != null) {
                if (activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
            }

            // The picture-only video, the MP4 segments, the TS files and the frame folder are
            // removed; only the muxed output remains.
            File file = new File(activity.resultPicturePath);
            if (file.exists()) {
                file.delete();
            }

            for (int index = 0; index < activity.segmentPaths.size(); index++) {
                file = new File(activity.segmentPaths.get(index));
                if (file.exists()) {
                    file.delete();
                }
            }
            activity.segmentPaths.clear();

            for (int index = 0; index < activity.segmentNames.size(); index++) {
                file = new File(activity.segmentNames.get(index));
                if (file.exists()) {
                    file.delete();
                }
            }
            activity.segmentNames.clear();
            FileUtils.deleteDirectory(RecordVideoActivity.getPictureDir());
            // All frame and segment counters return to zero so that a new recording starts from
            // frame 0 with empty lists.
            activity.recordTicks = 0;
            activity.currentPageIndex = 0;
            activity.recordedFrames = 0;
            activity.recordHandler.sendEmptyMessage(1);
            activity.startPauseView.setImageResource(R.drawable.stop_disabled);
            activity.startPauseView.setClickable(false);
            activity.mp4Count = 0;
            activity.tsCount = 0;
            activity.setControlsEnabled(true);

        }
    }
}
