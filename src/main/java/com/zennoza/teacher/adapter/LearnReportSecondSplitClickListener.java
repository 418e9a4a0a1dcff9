/*
 * On click, takes the second comma-separated value of the report item's extraText and opens it in
 * the detail adapter's image preview.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

import com.zennoza.teacher.activity.HomeworkReportActivity;

final class LearnReportSecondSplitClickListener implements View.OnClickListener {

	final LearnReportDetailAdapter adapter;
	final HomeworkReportActivity.ReportItem item;

	LearnReportSecondSplitClickListener(LearnReportDetailAdapter adapter, HomeworkReportActivity.ReportItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		String[] levels = item.extraText.split(",");
		// extraText needs at least two values or this index throws ArrayIndexOutOfBoundsException;
		// "a,b,c" previews "b".
		LearnReportDetailAdapter.openImagePreview(adapter, levels[1]);
	}
}
