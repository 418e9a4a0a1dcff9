/*
 * Receives the trend list for a report item. It logs the milliseconds elapsed since startTime,
 * stores the list in item.pupilIds and refreshes adapter position 5 with an "updateTopicTrend"
 * payload.
 */
package com.zennoza.teacher.activity;

import android.os.Bundle;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/*package*/ final class TopicTrendConsumer implements Consumer {
    final HomeworkReportActivity activity;
    final long startTime;
    final HomeworkReportActivity.ReportItem item;

    TopicTrendConsumer(HomeworkReportActivity activity, long startTime, HomeworkReportActivity.ReportItem item) {
        this.activity = activity;
        this.startTime = startTime;
        this.item = item;
    }

    @Override
    public final void accept(@NonNull Object o) {
        ArrayList value = (ArrayList) o;
        AppLogger.debug("----------endTime 2 = " + (System.currentTimeMillis() - startTime));
        item.pupilIds = value;
        Bundle bundle = new Bundle();
        // TopicTrendErrorConsumer sends the same key and position on failure, so row 5 is
        // refreshed in both cases; only pupilIds differs.
        bundle.putInt("updateTopicTrend", 5);
        activity.reportAdapter.notifyItemChanged(5, bundle);
    }
}
