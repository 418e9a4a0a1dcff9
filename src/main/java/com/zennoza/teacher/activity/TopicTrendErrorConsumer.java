/*
 * Error path of the topic-trend request. It logs the message and refreshes adapter position 5 with
 * the same "updateTopicTrend" payload as TopicTrendConsumer, leaving the item's pupilIds
 * unchanged.
 */
package com.zennoza.teacher.activity;

import android.os.Bundle;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/*package*/ final class TopicTrendErrorConsumer implements Consumer {
    final HomeworkReportActivity activity;

    TopicTrendErrorConsumer(HomeworkReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(@NonNull Object o) {
        Throwable throwable = (Throwable) o;
        AppLogger.debug("-----------error = " + throwable.getMessage());
        Bundle bundle = new Bundle();
        bundle.putInt("updateTopicTrend", 5);
        activity.reportAdapter.notifyItemChanged(5, bundle);
    }
}
