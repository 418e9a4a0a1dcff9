/*
 * Handles one page of report scores for AnalysisReportScoreFragment, sharing state with the
 * fragment through reportList, noMoreData, page and disposable. onNext clears the list when page
 * is 1, appends the new rows and ends paging on a page shorter than ten. Completion or error stops
 * both swipe indicators and toggles emptyView from the adapter's count, and only completion asks
 * the adapter to redraw.
 */
package com.zennoza.teacher.fragment;

import android.view.View;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

final class ReportScoreErrorObserver implements Observer {

    final AnalysisReportScoreFragment fragment;

    ReportScoreErrorObserver(AnalysisReportScoreFragment analysisReportScoreFragment) {
        super();
        this.fragment = analysisReportScoreFragment;
    }

    @Override
    public final void onComplete() {
        // The empty view shows only when the adapter reports no rows.
        int visibility = View.VISIBLE;
        if (this.fragment.isAdded()) {
            this.fragment.swipeRefreshLayout.setLoading(false);
            this.fragment.swipeRefreshLayout.setRefreshing(false);
            View emptyView = this.fragment.emptyView;
            if (this.fragment.adapter.getCount() != 0) {
                visibility = View.GONE;
            }

            emptyView.setVisibility(visibility);
            // The redraw comes after the empty view is set, so the count read above is the
            // adapter's count before this redraw.
            this.fragment.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public final void onError(@NonNull Throwable e) {
        int visibility = View.VISIBLE;
        // The trace is printed first, whether or not the fragment is still attached.
        e.printStackTrace();
        if (this.fragment.isAdded()) {
            this.fragment.swipeRefreshLayout.setLoading(false);
            this.fragment.swipeRefreshLayout.setRefreshing(false);
            View emptyView = this.fragment.emptyView;
            // With earlier pages still in the adapter, a failed load leaves the empty view hidden.
            if (this.fragment.adapter.getCount() != 0) {
                visibility = View.GONE;
            }

            emptyView.setVisibility(visibility);
        }
    }

    @Override
    public final void onNext(@NonNull Object o) {
        List reports = ((List) o);
        // Page 1 is a fresh load, so the previous rows are cleared before adding.
        if (this.fragment.page == 1) {
            this.fragment.reportList.clear();
        }

        // A page of 10 leaves paging open, and a page of 4 or 0 marks the end.
        boolean noMore = reports.size() < 10 ? true : false;
        this.fragment.noMoreData = noMore;
        this.fragment.reportList.addAll(reports);
    }

    @Override
    public final void onSubscribe(@NonNull Disposable disposable) {
        this.fragment.disposable = disposable;
    }
}
