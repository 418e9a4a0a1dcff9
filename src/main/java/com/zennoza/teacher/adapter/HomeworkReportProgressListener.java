/*
 * Copies each animated integer from a nineoldandroids ValueAnimator into a progress bar, so
 * animating the value moves the bar with it.
 */
package com.zennoza.teacher.adapter;

import android.widget.ProgressBar;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * @description: 动画更新时同步进度条
 */
final class HomeworkReportProgressListener implements ValueAnimator.AnimatorUpdateListener {

	final HomeworkReportAdapter reportAdapter;
	final ProgressBar progressBar;

	HomeworkReportProgressListener(HomeworkReportAdapter reportAdapter, ProgressBar progressBar) {
		this.reportAdapter = reportAdapter;
		this.progressBar = progressBar;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		// The cast needs an animator built over int values; a float-valued animator would throw
		// ClassCastException here.
		Integer progress = (Integer) animation.getAnimatedValue();
		progressBar.setProgress(progress);
	}
}
