/*
 * Shows a LearnReportRecord on the learn report screen by filling the exam score, class rank and
 * overall score labels through buildScoreText.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.fragment.LearnReportFragment;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class LearnReportScoreConsumer implements Consumer<LearnReportFragment.LearnReportRecord> {

    final LearnReportActivity activity;

    LearnReportScoreConsumer(LearnReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(@NonNull LearnReportFragment.LearnReportRecord record) {
        // "-1" or negative values mean the server sent no data; show "--" instead
        if (record.examScore.equals("-1")) {
            activity.tvExamScore.setText(LearnReportActivity.buildScoreText("考试成绩", "--"));
        } else {
            activity.tvExamScore.setText(LearnReportActivity.buildScoreText("考试成绩", record.examScore));
        }
        // Only negative numbers count as missing, so a rank of 0 is shown as "0".
        if (record.pupilRank < 0) {
            activity.tvClassRank.setText(LearnReportActivity.buildScoreText("班级排名", "--"));
        } else {
            activity.tvClassRank.setText(LearnReportActivity.buildScoreText("班级排名", String.valueOf(record.pupilRank)));
        }
        if (record.overallScore < 0) {
            activity.tvAllScore.setText(LearnReportActivity.buildScoreText("综合得分", "--"));
        } else {
            activity.tvAllScore.setText(LearnReportActivity.buildScoreText("综合得分", String.valueOf(record.overallScore)));
        }
    }
}
