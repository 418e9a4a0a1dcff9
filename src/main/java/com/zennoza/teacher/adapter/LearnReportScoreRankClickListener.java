/*
 * On click, opens the exam score ranking screen for one report item, passing its extraInfo and its
 * list of exam infos.
 */
package com.zennoza.teacher.adapter;

import android.view.View;

import com.zennoza.teacher.activity.ExamScoreRankActivity;
import com.zennoza.teacher.activity.HomeworkReportActivity;

final class LearnReportScoreRankClickListener implements View.OnClickListener {

	final LearnReportDetailAdapter adapter;
	final HomeworkReportActivity.ReportItem item;

	LearnReportScoreRankClickListener(LearnReportDetailAdapter adapter, HomeworkReportActivity.ReportItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		// Uses the clicked view's context to start the screen.
		ExamScoreRankActivity.startWithExamInfos(view.getContext(), item.extraInfo, item.examInfos);
	}
}
