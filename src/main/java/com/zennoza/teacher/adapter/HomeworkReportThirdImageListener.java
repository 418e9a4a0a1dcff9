/*
 * Opens the full-screen viewer on the path of the third image URI (index 2) of the report item
 * captured at construction. That item therefore needs at least three URIs.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

import com.zennoza.teacher.activity.HomeworkReportActivity;
import com.zennoza.teacher.activity.ViewBigImageActivity;

final class HomeworkReportThirdImageListener implements View.OnClickListener
{
	final HomeworkReportAdapter adapter;
	final HomeworkReportActivity.ReportItem reportInfo;

	HomeworkReportThirdImageListener(HomeworkReportAdapter adapter, HomeworkReportActivity.ReportItem reportInfo)
	{
		this.adapter = adapter;
		this.reportInfo = reportInfo;
	}

	@Override
	public void onClick(View v)
	{
		ViewBigImageActivity.startSingleImage(v.getContext(), reportInfo.imageUris.get(2).getPath());
	}
}
