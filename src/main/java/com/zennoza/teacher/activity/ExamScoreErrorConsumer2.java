/*
 * Handles a failed pupil exam info request on the learn report screen. It logs the error and sets
 * all three score labels to the same "--" placeholder that is used when the server sends no data.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class ExamScoreErrorConsumer2 implements Consumer<Throwable> {

        final LearnReportActivity activity;

        ExamScoreErrorConsumer2(LearnReportActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void accept(@NonNull Throwable throwable) {
            AppLogger.debug("------getPupilExamInfo----error = " + throwable.getMessage());
            activity.tvExamScore.setText(LearnReportActivity.buildScoreText("考试成绩", "--"));
            activity.tvClassRank.setText(LearnReportActivity.buildScoreText("班级排名", "--"));
            activity.tvAllScore.setText(LearnReportActivity.buildScoreText("综合得分", "--"));
        }
    }
