/*
 * Handles a failed exam detail request for the report screen by logging the error message only.
 * The exam item gets no results and no row is refreshed.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class ExamDetailErrorConsumer implements Consumer<Throwable> {

        final LearnReportDetailActivity activity;

        ExamDetailErrorConsumer(LearnReportDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void accept(@NonNull Throwable throwable) {
            AppLogger.debug("-------getExamDetail----error = " + throwable.getMessage());
        }
    }
