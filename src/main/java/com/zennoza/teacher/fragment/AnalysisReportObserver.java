/*
 * Receives pages of analysis reports from an RxJava stream and writes the results into fields of
 * AnalysisReportFragment: the Disposable on subscribe, then reportItems, page and the noMoreData
 * end flag on each batch. The swipe layout's refresh and load spinners are stopped on both
 * completion and error, but only completion calls updateAdapter.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

final class AnalysisReportObserver implements Observer {
    final AnalysisReportFragment fragment;

    AnalysisReportObserver(AnalysisReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSubscribe(@NonNull Disposable d) {
        // Keeps the subscription's Disposable on the fragment, where it can be reached after this
        // observer is handed off.
        this.fragment.disposable = d;
    }

    @Override
    public final void onNext(@NonNull Object response) {
        List reportList = (List) response;
        // A null or empty batch only sets noMoreData and leaves page alone; a batch of 20 at page
        // 3 is appended and moves page to 4.
        if (reportList == null || reportList.isEmpty()) {
            this.fragment.noMoreData = true;
            return;
        }
        AppLogger.debug("onNext size=" + reportList.size());
        this.fragment.reportItems.addAll(reportList);
        this.fragment.noMoreData = false;
        this.fragment.page = this.fragment.page + 1;
    }

    @Override
    public final void onError(@NonNull Throwable e) {
        e.printStackTrace();
        this.fragment.noMoreData = true;
        this.fragment.swipeRefreshLayout.setRefreshing(false);
        this.fragment.swipeRefreshLayout.setLoading(false);
    }

    @Override
    public final void onComplete() {
        this.fragment.swipeRefreshLayout.setRefreshing(false);
        this.fragment.swipeRefreshLayout.setLoading(false);
        this.fragment.updateAdapter();
    }
}
