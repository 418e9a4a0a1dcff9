/*
 * Passes a click on a homework report row to the adapter's item click listener, if one is set,
 * with the row's layout position read at click time.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

final class HomeworkReportItemClickListener implements View.OnClickListener
{
	final HomeworkReportAdapter adapter;
	final HomeworkReportAdapter.ViewHolder holder;

	HomeworkReportItemClickListener(HomeworkReportAdapter adapter, HomeworkReportAdapter.ViewHolder holder)
	{
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v)
	{
		if (adapter.itemClickListener != null)
			adapter.itemClickListener.onRecyclerItemClick(holder.getLayoutPosition());
	}
}
