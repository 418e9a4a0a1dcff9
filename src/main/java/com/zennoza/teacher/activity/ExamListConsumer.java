/*
 * Receives the parsed exam results for a report's exam item and stores them on that item. It then
 * copies the current pupil's remark and redraws the first row of the report list.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.ExamInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

final class ExamListConsumer implements Consumer<List<ExamInfo>> {

        final LearnReportDetailActivity activity;
        final HomeworkReportActivity.ReportItem reportItem;

        ExamListConsumer(LearnReportDetailActivity activity, HomeworkReportActivity.ReportItem reportItem) {
            this.activity = activity;
            this.reportItem = reportItem;
        }

        @Override
        public final void accept(@NonNull List<ExamInfo> examInfos) {
            reportItem.examInfos = examInfos;
            // take the remark of the pupil this report belongs to
            for (ExamInfo examInfo : examInfos) {
                // Ids are compared with ==. The first match wins, and if no entry matches, the
                // item's remark stays as it was.
                if (examInfo.getPupilId() == activity.pupilInfo.getPupilId()) {
                    String remark = examInfo.getRemark();
                    reportItem.remark = remark;
                    break;
                }
            }
            // Row 0 holds the exam item, because the parser always adds it first.
            activity.adapter.notifyItemChanged(0);
        }
    }
