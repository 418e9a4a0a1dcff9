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
			activity.definitionIndex = index;
			int definition = activity.definitionMap.get(activity.definitionKeys[index]);
			// Position and play state are saved only when prepared, so the saved values come from
			// a loaded video.
			if (activity.prepared) {
				activity.seekPosition = activity.player.getCurrentPosition();
				activity.wasPlaying = activity.player.isPlaying();
			}
			activity.setControlsVisibility(8, false);
			activity.bufferProgressBar.setVisibility(View.VISIBLE);
			// The player is reset before the new definition is requested. The index picks a key in
			// definitionMap, and that key's value is passed to the player.
			activity.player.reset();
			activity.getApplicationContext();
			// 选择清晰度
			activity.player.selectQuality(definition);
		} catch (IOException e) {
			e.printStackTrace();
			AppLogger.error("player error" + e.getMessage());
		}
	}
}
