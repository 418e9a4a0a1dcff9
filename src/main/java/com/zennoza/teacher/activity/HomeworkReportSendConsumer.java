/*
 * Success callback for sending a report: it shows a success toast, broadcasts action_send_report
 * through LocalBroadcastManager so registered receivers can react, hides loading and closes the
 * screen.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.IOException;

import okhttp3.ResponseBody;

final class HomeworkReportSendConsumer implements Consumer
{
    final HomeworkReportActivity activity;

    HomeworkReportSendConsumer(HomeworkReportActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void accept(@NonNull Object obj)
        throws IOException
    {
        ResponseBody responseBody = (ResponseBody)obj;
        activity.showToast("\u53d1\u9001\u62a5\u544a\u6210\u529f");
        Intent intent = new Intent("com.zennoza.teacher.action_send_report");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        activity.showLoading(false);
        activity.finish();
        // The body is only read here, after finish; string() consumes it and may throw
        // IOException, which the throws clause passes on to the stream.
        AppLogger.debug((new StringBuilder("----------responseBody.string() = ")).append(responseBody.string()).toString());
    }
}
