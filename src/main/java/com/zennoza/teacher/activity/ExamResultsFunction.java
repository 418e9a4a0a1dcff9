/*
 * Map step for HomeworkReportActivity that unwraps a ResultBeanInfo. A flag of 0 selects the exam
 * results of the ExamData payload; any other flag yields null.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.ExamData;
import com.zennoza.teacher.common.ResultBeanInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

/*package*/ final class ExamResultsFunction implements Function {
    final HomeworkReportActivity activity;

    ExamResultsFunction(HomeworkReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(@NonNull Object o) {
        ResultBeanInfo value = (ResultBeanInfo) o;
        return value.getFlag() == 0 ? ((ExamData) value.getData()).getExamResults() : null;
    }
}
