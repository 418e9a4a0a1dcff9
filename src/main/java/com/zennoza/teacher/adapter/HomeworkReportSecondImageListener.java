/*
 * Opens the full-screen viewer on the path of the second image URI (index 1) of the report item
 * captured at construction. That item must therefore hold at least two URIs.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

import com.zennoza.teacher.activity.HomeworkReportActivity;
import com.zennoza.teacher.activity.ViewBigImageActivity;

final class HomeworkReportSecondImageListener implements View.OnClickListener
{
	final HomeworkReportAdapter adapter;
	final HomeworkReportActivity.ReportItem reportInfo;

	HomeworkReportSecondImageListener(HomeworkReportAdapter adapter, HomeworkReportActivity.ReportItem reportInfo)
	{
		this.adapter = adapter;
		this.reportInfo = reportInfo;
	}

	@Override
	public void onClick(View v)
	{
		ViewBigImageActivity.startSingleImage(v.getContext(), reportInfo.imageUris.get(1).getPath());
	}
}
