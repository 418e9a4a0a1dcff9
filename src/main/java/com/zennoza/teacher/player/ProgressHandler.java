/*
 * On each message, refreshes the subtitle line, elapsed time and seek bar from the player's
 * position. Near the end of a track it starts the video at playlistIndex.
 */
package com.zennoza.teacher.player;

import android.os.Handler;
import android.os.Message;

/**
 * 更新进度条的Handler
 */
final class ProgressHandler extends Handler {
	private final MediaPlayActivityForMicroCourse activity;

	ProgressHandler(MediaPlayActivityForMicroCourse activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.player == null)
			return;
		activity.subtitleText.setText(activity.playerHelper.getSubtitleText(activity.player.getCurrentPosition()));
		
		int currentPosition = activity.player.getCurrentPosition();
		int duration = activity.player.getDuration();
		if (duration > 0) {
			// 计算进度（获取进度条最大刻度*当前音乐播放位置 / 当前音乐时长）
			long pos = currentPosition * activity.progressSeekBar.getMax() / duration;
			activity.playDuration.setText(MediaUtils.formatTime(activity.player.getCurrentPosition()));
			// 设置进度
			activity.progressSeekBar.setProgress((int) pos);
			// Within the last second, and once past the first millisecond, the video at
			// playlistIndex is started, but only while that index is still inside videoIdList.
			if (((activity.player.getCurrentPosition() + 1000) >= activity.player.getDuration())
					&& (activity.player.getCurrentPosition() > 1)) {
				if (activity.playlistIndex < activity.videoIdList.size()) {
					activity.playVideo(activity.videoIdList.get(activity.playlistIndex));
				} else if (activity.playlistIndex == activity.videoIdList.size()) {
					activity.videoIdList.size();
				}			
			}
		}
	}
}
