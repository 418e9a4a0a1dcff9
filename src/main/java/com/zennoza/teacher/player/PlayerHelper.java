package com.zennoza.teacher.player;

/**
 * The course player's subtitles. The video cloud keeps no subtitle files for the courses, so the
 * line shown at any position is empty.
 */
final class PlayerHelper {
	private final VideoListTask.TaskListener listener;

	PlayerHelper(VideoListTask.TaskListener listener) {
		this.listener = listener;
	}

	String getSubtitleText(long position) {
		return "";
	}
}
