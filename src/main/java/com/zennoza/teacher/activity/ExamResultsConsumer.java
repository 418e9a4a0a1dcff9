/*
 * Final consumer of the exam-results stream in HomeworkReportActivity. It logs the list size and
 * passes the list, with the examId fixed at construction, to showExamResults.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

/*package*/ final class ExamResultsConsumer implements Consumer {
    final HomeworkReportActivity activity;
    final int examId;

    ExamResultsConsumer(HomeworkReportActivity activity, int examId) {
        this.activity = activity;
        this.examId = examId;
    }

    @Override
    public final void accept(@NonNull Object o) {
        // The emitted value must be a List; any other type throws ClassCastException here.
        List examResultsBeen = (List) o;
        AppLogger.debug("---------examResultsBeen.size() = " + examResultsBeen.size());
        activity.showExamResults(examResultsBeen, examId);
    }
}
