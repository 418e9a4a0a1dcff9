/*
 * Handles a failed learn report request by hiding the loading indicator and logging the error
 * message. No adapter is set here, so the report list gets no items.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class LearnReportDetailErrorConsumer implements Consumer<Throwable> {

        final LearnReportDetailActivity activity;

        LearnReportDetailErrorConsumer(LearnReportDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void accept(@NonNull Throwable throwable) {
            activity.showLoading(false);
            AppLogger.debug("------getLearnReportDetail--error = " + throwable.getMessage());
        }
    }
