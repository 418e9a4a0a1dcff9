/*
 * Pushes each animated integer from a nineoldandroids ValueAnimator into the given progress bar,
 * keeping the bar in step with the animation.
 */
package com.zennoza.teacher.adapter;

import android.widget.ProgressBar;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * @description: 动画更新时同步进度条
 */
final class LearnReportProgressListener implements ValueAnimator.AnimatorUpdateListener {

	final LearnReportDetailAdapter adapter;
	final ProgressBar progressBar;

	LearnReportProgressListener(LearnReportDetailAdapter adapter, ProgressBar progressBar) {
		this.adapter = adapter;
		this.progressBar = progressBar;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		// Needs an int-valued animator; any other value type fails this cast with
		// ClassCastException.
		Integer progress = (Integer) animation.getAnimatedValue();
		progressBar.setProgress(progress);
	}
}
