/*
 * Handles errors from the report-history request. It ends any load-more in progress on the
 * fragment's refresh layout and logs the error message; the records list is left unchanged.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class LearnReportErrorConsumer implements Consumer {
    final LearnReportFragment fragment;

    LearnReportErrorConsumer(LearnReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(@NonNull Object data) {
        Throwable err = (Throwable) data;
        // setLoading(false) is called only while a load is shown, so an idle layout is not
        // touched.
        if (this.fragment.refreshLayout.isLoading()) {
            this.fragment.refreshLayout.setLoading(false);
        }
        AppLogger.debug("---------getReportHistory---error = " + err.getMessage());
    }
}
