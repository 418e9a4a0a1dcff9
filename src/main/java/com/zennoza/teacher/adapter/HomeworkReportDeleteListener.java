/*
 * Removes the clicked row's report from the adapter's list. When only one report remains it shows
 * a short toast instead, so this listener never empties the list.
 */
package com.zennoza.teacher.adapter;

import android.view.View;
import android.widget.Toast;

final class HomeworkReportDeleteListener implements View.OnClickListener
{
	final HomeworkReportAdapter adapter;
	final HomeworkReportAdapter.ViewHolder holder;

	HomeworkReportDeleteListener(HomeworkReportAdapter adapter, HomeworkReportAdapter.ViewHolder holder)
	{
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v)
	{
		if(adapter.reports.size() == 1)
		{
			Toast.makeText(adapter.context, "至少保留一项", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Both calls read the layout position before the next layout pass, so the removal
			// notice and the list removal name the same index.
			adapter.notifyItemRemoved(holder.getLayoutPosition());
			adapter.reports.remove(holder.getLayoutPosition());
		}
	}
}
