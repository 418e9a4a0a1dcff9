/*
 * Error handler for the exam-score request in HomeworkReportActivity. It logs the message and
 * refreshes report item 0 with a payload Bundle.
 */
package com.zennoza.teacher.activity;

import android.os.Bundle;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/*package*/ final class ExamScoreErrorConsumer implements Consumer {
    final HomeworkReportActivity activity;

    ExamScoreErrorConsumer(HomeworkReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(@NonNull Object o) {
        Throwable throwable = (Throwable) o;
        AppLogger.debug("--------error = " + throwable.getMessage());
        Bundle bundle = new Bundle();
        // A null value under "updateExamScore" marks this payload as the error case;
        // ExamScoreReceiver sends the ExamInfo list under the same key.
        bundle.putSerializable("updateExamScore", null);
        activity.reportAdapter.notifyItemChanged(0, bundle);
    }
}
