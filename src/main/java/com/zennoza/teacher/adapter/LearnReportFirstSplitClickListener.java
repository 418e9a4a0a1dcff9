/*
 * On click, takes the first comma-separated value of the report item's extraText and opens it in
 * the detail adapter's image preview.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

import com.zennoza.teacher.activity.HomeworkReportActivity;

final class LearnReportFirstSplitClickListener implements View.OnClickListener {

	final LearnReportDetailAdapter adapter;
	final HomeworkReportActivity.ReportItem item;

	LearnReportFirstSplitClickListener(LearnReportDetailAdapter adapter, HomeworkReportActivity.ReportItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		String[] levels = item.extraText.split(",");
		// extraText must contain at least one value; for example, "a,b,c" previews "a".
		LearnReportDetailAdapter.openImagePreview(adapter, levels[0]);
	}
}
