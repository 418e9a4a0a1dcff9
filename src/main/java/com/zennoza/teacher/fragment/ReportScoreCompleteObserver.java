/*
 * Consumes one page of report scores for AnalysisReportScoreFragment. onNext writes into the
 * fragment's reportList and noMoreData. onComplete or onError then stops both swipe indicators and
 * sets emptyView from the adapter's row count. Page 1 replaces the list, later pages append, and a
 * page shorter than ten ends paging. The Disposable is kept in the fragment's disposable field.
 */
package com.zennoza.teacher.fragment;

import android.view.View;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

final class ReportScoreCompleteObserver implements Observer {

    final AnalysisReportScoreFragment fragment;

    ReportScoreCompleteObserver(AnalysisReportScoreFragment analysisReportScoreFragment) {
        super();
        this.fragment = analysisReportScoreFragment;
    }

    @Override
    public final void onComplete() {
        // The empty view shows only when the adapter has no rows.
        int visibility = View.VISIBLE;
        if (this.fragment.isAdded()) {
            this.fragment.swipeRefreshLayout.setLoading(false);
            this.fragment.swipeRefreshLayout.setRefreshing(false);
            // The adapter is notified before the empty view is set, so the list redraws with the
            // rows just added in onNext.
            this.fragment.adapter.notifyDataSetChanged();
            View emptyView = this.fragment.emptyView;
            // An empty first page gives a count of 0, which leaves visibility at VISIBLE.
            if (this.fragment.adapter.getCount() != 0) {
                visibility = View.GONE;
            }

            emptyView.setVisibility(visibility);
        }
    }

    @Override
    public final void onError(@NonNull Throwable e) {
        // The adapter is not notified on error, so rows from earlier pages stay as drawn.
        int visibility = View.VISIBLE;
        if (this.fragment.isAdded()) {
            this.fragment.swipeRefreshLayout.setLoading(false);
            this.fragment.swipeRefreshLayout.setRefreshing(false);
            View emptyView = this.fragment.emptyView;
            if (this.fragment.adapter.getCount() != 0) {
                visibility = View.GONE;
            }

            emptyView.setVisibility(visibility);
        }

        // The trace is printed after the view updates, and also when the fragment is detached.
        e.printStackTrace();
    }

    @Override
    public final void onNext(@NonNull Object o) {
        List reports = ((List) o);
        // The fragment's page is read here: 1 means a fresh load, so old rows are dropped before
        // the new ones go in.
        if(this.fragment.page == 1) {
            this.fragment.reportList.clear();
        }

        // Ten is treated as a full page. A page of 10 keeps paging open, while a page of 7 or 0
        // sets noMoreData.
        boolean noMore = reports.size() < 10 ? true : false;
        this.fragment.noMoreData = noMore;
        this.fragment.reportList.addAll(reports);
    }

    @Override
    public final void onSubscribe(@NonNull Disposable disposable) {
        this.fragment.disposable = disposable;
    }
}
