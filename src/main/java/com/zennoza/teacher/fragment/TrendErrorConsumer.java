/*
 * Error path for the report trends: it ends the loading state and logs the error message, leaving
 * the trend views as they were and showing the user no message.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class TrendErrorConsumer implements Consumer<Throwable> {
    final LearnReportFragment fragment;

    TrendErrorConsumer(LearnReportFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void accept(@NonNull Throwable e) {
        this.fragment.showLoading(false);
        StringBuilder message = new StringBuilder();
        message.append("------getReportTrend---error = ");
        message.append(e.getMessage());
        AppLogger.debug(message.toString());
    }
}
