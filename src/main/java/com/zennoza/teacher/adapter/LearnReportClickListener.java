/*
 * Forwards a click on a report row to the adapter's item click listener with the holder's layout
 * position; it does nothing when no listener is set.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

final class LearnReportClickListener implements View.OnClickListener {

	final LearnReportAdapter adapter;
	final LearnReportAdapter.ViewHolder holder;

	LearnReportClickListener(LearnReportAdapter adapter, LearnReportAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.itemClickListener != null) {
			// The position is read at click time, so it reflects any moves since the row was
			// bound.
			adapter.itemClickListener.onRecyclerItemClick(holder.getLayoutPosition());
		}
	}
}
