/*
 * Opens the category analysis screen with a fixed type of 4 and the adapter's selected position.
 * The click is ignored until a position is selected, that is, while it is below zero.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

import com.zennoza.teacher.activity.AnalysisReportCategoryActivity;

final class HomeworkReportCategoryListener implements View.OnClickListener
{
	final HomeworkReportAdapter adapter;

	HomeworkReportCategoryListener(HomeworkReportAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
		if (adapter.selectedPosition >= 0)
			AnalysisReportCategoryActivity.startWithType(adapter.context, 4, adapter.selectedPosition);
	}
}
