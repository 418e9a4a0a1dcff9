/*
 * Error callback for sending a homework report: it stops loading, shows a fixed failure toast and
 * logs the message of the Throwable it receives.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class HomeworkReportErrorConsumer
    implements Consumer
{
    final HomeworkReportActivity activity;

    HomeworkReportErrorConsumer(HomeworkReportActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void accept(@NonNull Object obj)
    {
        activity.showLoading(false);
        activity.showToast("\u53d1\u9001\u62a5\u544a\u5931\u8d25");
        AppLogger.debug((new StringBuilder("--------error = ")).append(((Throwable) (obj)).getMessage()).toString());
    }
}
