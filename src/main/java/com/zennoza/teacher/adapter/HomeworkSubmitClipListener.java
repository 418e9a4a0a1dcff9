/*
 * Maps an animated integer percentage onto a ClipDrawable's level, so the drawable is revealed
 * step by step while a framework ValueAnimator runs.
 */
package com.zennoza.teacher.adapter;

import android.animation.ValueAnimator;
import android.graphics.drawable.ClipDrawable;

final class HomeworkSubmitClipListener implements ValueAnimator.AnimatorUpdateListener {

	final HomeworkSubmitCheckedAdapter submitAdapter;
	final ClipDrawable clipDrawable;

	HomeworkSubmitClipListener(HomeworkSubmitCheckedAdapter submitAdapter, ClipDrawable clipDrawable) {
		this.submitAdapter = submitAdapter;
		this.clipDrawable = clipDrawable;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		Integer percent = (Integer) animation.getAnimatedValue();
		// Clip levels run from 0 to 10000, so a 0–100 percent is scaled by 100; for example, 45
		// gives level 4500, which shows 45% of the drawable.
		clipDrawable.setLevel(percent * 100);
	}
}
