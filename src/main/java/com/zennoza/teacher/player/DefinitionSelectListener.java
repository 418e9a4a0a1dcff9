package com.zennoza.teacher.player;

import android.view.View;

import com.zennoza.teacher.log.AppLogger;

import java.io.IOException;

final class DefinitionSelectListener implements OptionPopupWindow.ItemSelectListener {
	private final MediaPlayActivityForMicroCourse activity;

	DefinitionSelectListener(MediaPlayActivityForMicroCourse activity) {
		this.activity = activity;
	}

	@Override
	public final void onDefinitionSelected(int index) {
		try {
			activity.subtitleIndex = index;
			int definition = activity.subtitleMap.get(activity.subtitleKeys[index]);
			// Position and play state are saved only when prepared, so the saved values come from
			// a loaded video.
			if (activity.prepared) {
				activity.seekPosition = activity.player.getCurrentPosition();
				activity.wasPlaying = activity.player.isPlaying();
			}
			activity.resetControlHideHandler(8, false);
			activity.bufferProgressBar.setVisibility(View.VISIBLE);
			// The player is reset before the new definition is requested. The index picks a key in
			// subtitleMap, and that key's value is passed to the player.
			activity.player.reset();
			activity.getApplicationContext();
			// 选择清晰度
			activity.player.a(definition);
		} catch (IOException e) {
			e.printStackTrace();
			AppLogger.error("player error" + e.getMessage());
		}
	}
}
