package com.zennoza.teacher.player;

import android.view.View;

final class SubtitleSelectListener implements OptionPopupWindow.ItemSelectListener {
	private final MediaPlayActivityForMicroCourse activity;

	SubtitleSelectListener(MediaPlayActivityForMicroCourse activity) {
		this.activity = activity;
	}

	@Override
	public final void onDefinitionSelected(int index) {
		// Index 0 is "开启" and shows the subtitles; "关闭" hides them.
		activity.subtitleText.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
	}
}
