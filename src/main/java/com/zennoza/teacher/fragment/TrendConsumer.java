/*
 * Receives the report trends as a SparseArray and hands the lists to three trend views after
 * ending the loading state.
 */
package com.zennoza.teacher.fragment;

import android.util.SparseArray;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

final class TrendConsumer implements Consumer {
    final LearnReportFragment fragment;

    TrendConsumer(LearnReportFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void accept(@NonNull Object o) {
        SparseArray trends = (SparseArray) o;
        this.fragment.showLoading(false);
        // Keys are fixed by position: 0 feeds examTrendView, 1 feeds overallTrendView and 2 feeds
        // latelyTopicTrend, with each entry cast to a List.
        this.fragment.examTrendView.setValues((List) trends.get(0));
        this.fragment.overallTrendView.setValues((List) trends.get(1));
        StringBuilder message = new StringBuilder();
        message.append("-------listSparseArray = ");
        message.append(((List) trends.get(2)).size());
        AppLogger.debug(message.toString());
        this.fragment.latelyTopicTrend.setValues((List) trends.get(2));
    }

}
