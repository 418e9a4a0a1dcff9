/*
 * Receives the parsed learn report items and hides the loading indicator. If the first item is an
 * exam, it starts a separate exam detail request. It then installs the adapter that shows all
 * items.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.adapter.LearnReportDetailAdapter;
import com.zennoza.teacher.api.ApiClient;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

final class LearnReportDetailConsumer implements Consumer<List<HomeworkReportActivity.ReportItem>> {

        final LearnReportDetailActivity activity;

        LearnReportDetailConsumer(LearnReportDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void accept(@NonNull List<HomeworkReportActivity.ReportItem> dataList) {
            activity.showLoading(false);
            // The list is never empty here, because the parser always adds the exam trend item.
            HomeworkReportActivity.ReportItem examItem = dataList.get(0);
            // an exam item comes first; load its per-pupil results separately
            if (examItem.type == 0 && examItem.examId > 0) {
                // The results arrive later through ExamListConsumer, which fills this same item
                // and refreshes row 0 of the adapter set below.
                ApiClient.getInstance()
                        .getExamDetail(examItem.examId)
                        .map(new ExamResultsParser(activity))
                        .subscribe(new ExamListConsumer(activity, examItem), new ExamDetailErrorConsumer(activity));
            }
            activity.adapter = new LearnReportDetailAdapter(activity, activity.pupilInfo, dataList);
            activity.recyclerView.setAdapter(activity.adapter);
        }
    }
