/*
 * Reports a click on a topic row to the topic adapter's item click listener, using the holder's
 * layout position at click time; with no listener set, nothing happens.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

final class LearnReportTopicItemClickListener implements View.OnClickListener {

	final LearnReportTopicAdapter adapter;
	final LearnReportTopicAdapter.ViewHolder holder;

	LearnReportTopicItemClickListener(LearnReportTopicAdapter adapter, LearnReportTopicAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.itemClickListener != null) {
			adapter.itemClickListener.onRecyclerItemClick(holder.getLayoutPosition());
		}
	}
}
