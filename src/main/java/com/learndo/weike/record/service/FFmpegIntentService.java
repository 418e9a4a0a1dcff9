package com.learndo.weike.record.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.zennoza.teacher.log.AppLogger;

/**
 * Runs the recorder's ffmpeg commands one after another and tells the recording screen how each
 * went: a broadcast named after the step ("video_success", "ts_video_success", ...) with
 * isSuccess, and ffmpeg's output lines as "com.learndo.weike.record.generate.progress".
 */
public class FFmpegIntentService extends Service {

	private static final String EXTRA_COMMAND = "command";
	private static final String EXTRA_OUTPUT = "outputPath";
	public static final String ACTION_PROGRESS = "com.learndo.weike.record.generate.progress";

	/** Pictures to an mp4 segment. */
	public static void generateVideo(Context context, String command, String name, String outputPath, String pictureDir) {
		run(context, "video_success", command, outputPath);
	}

	/** Pictures and the recorded audio to one video. */
	public static void generateVideoWithAudio(Context context, String command, String name, String outputPath, String pictureDir) {
		run(context, "video_and_audio_success", command, outputPath);
	}

	/** An mp4 segment to a ts file for joining. */
	public static void convertToTs(Context context, String command, String name, String outputPath, String pictureDir) {
		run(context, "ts_video_success", command, outputPath);
	}

	/** The ts files joined into one video. */
	public static void concatVideos(Context context, String command, String name, String outputPath, String pictureDir) {
		run(context, "concat_video_success", command, outputPath);
	}

	/** The joined video with the audio: the finished recording. */
	public static void mergeAudioVideo(Context context, String command, String name, String outputPath, String pictureDir) {
		run(context, "video_regenerate_success", command, outputPath);
	}

	/** Stops the running command; queued ones are dropped. */
	public static void cancel(Context context) {
		FFmpeg.getInstance(context).killRunningProcesses();
		context.stopService(new Intent(context, FFmpegIntentService.class));
	}

	private static void run(Context context, String step, String command, String outputPath) {
		Intent intent = new Intent(context, FFmpegIntentService.class);
		intent.setAction(step);
		intent.putExtra(EXTRA_COMMAND, command);
		intent.putExtra(EXTRA_OUTPUT, outputPath);
		context.startService(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			execute(intent.getAction(), intent.getStringExtra(EXTRA_COMMAND));
		}
		return START_NOT_STICKY;
	}

	private void execute(final String step, String command) {
		try {
			FFmpeg.getInstance(this).execute(command.trim().split("\\s+"), new ExecuteBinaryResponseHandler() {
				@Override
				public void onProgress(String message) {
					// ffmpeg's first line of a copy may tell a negative time ("time=-00:00:00.33"),
					// which is no progress; the screen reads the time at fixed places.
					if (message.contains("time=-")) {
						return;
					}
					Intent progress = new Intent(ACTION_PROGRESS);
					progress.putExtra("progress", message);
					sendBroadcast(progress);
				}

				@Override
				public void onSuccess(String message) {
					done(step, true);
				}

				@Override
				public void onFailure(String message) {
					AppLogger.debug("FFmpegIntentService--" + step + "--failed: " + message);
					done(step, false);
				}
			});
		} catch (Exception e) {
			AppLogger.debug("FFmpegIntentService--" + step + "--" + e);
			done(step, false);
		}
	}

	private void done(String step, boolean success) {
		Intent result = new Intent(step);
		result.putExtra("isSuccess", success);
		sendBroadcast(result);
	}
}
