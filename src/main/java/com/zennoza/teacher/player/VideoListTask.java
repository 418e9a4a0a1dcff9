package com.zennoza.teacher.player;

/**
 * The course player's side tasks (its subtitles); TaskListener hears from them.
 */
final class VideoListTask {
	interface TaskListener {
	}
}
