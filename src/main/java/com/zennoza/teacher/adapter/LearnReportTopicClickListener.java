/*
 * Click listener tied to a topic adapter whose onClick takes no action at all.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

final class LearnReportTopicClickListener implements View.OnClickListener {

	final LearnReportTopicAdapter adapter;

	LearnReportTopicClickListener(LearnReportTopicAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
	}
}
