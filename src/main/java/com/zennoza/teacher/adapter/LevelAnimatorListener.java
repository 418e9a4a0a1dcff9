/*
 * Drives a ClipDrawable from an animator: each update multiplies the animated integer by 100 and
 * sets the result as the level, so a value of 100 gives 10000, the fully shown level.
 */
package com.zennoza.teacher.adapter;

import android.animation.ValueAnimator;
import android.graphics.drawable.ClipDrawable;

final class LevelAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

	final HomeworkAnswerCountAdapter adapter;
	final ClipDrawable drawable;

	LevelAnimatorListener(HomeworkAnswerCountAdapter adapter, ClipDrawable drawable) {
		this.adapter = adapter;
		this.drawable = drawable;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		Integer v = (Integer) animation.getAnimatedValue();
		this.drawable.setLevel(v.intValue() * 100);
	}
}
