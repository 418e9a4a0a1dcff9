/*
 * Opens the full-screen viewer on the path of the first image URI of the report item captured at
 * construction. That item must hold at least one URI.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

import com.zennoza.teacher.activity.HomeworkReportActivity;
import com.zennoza.teacher.activity.ViewBigImageActivity;

final class HomeworkReportFirstImageListener implements View.OnClickListener
{
	final HomeworkReportAdapter adapter;
	final HomeworkReportActivity.ReportItem reportInfo;

	HomeworkReportFirstImageListener(HomeworkReportAdapter adapter, HomeworkReportActivity.ReportItem reportInfo)
	{
		this.adapter = adapter;
		this.reportInfo = reportInfo;
	}

	@Override
	public void onClick(View v)
	{
		ViewBigImageActivity.startSingleImage(v.getContext(), reportInfo.imageUris.get(0).getPath());
	}
}
