/*
 * Observer for one page of the analysis-report class list. onNext parses the body into ClassInfo
 * items, merges them into activity.classList, and updates noMoreData and pageNum. Both onComplete
 * and onError stop the refresh and load-more spinners and show emptyView when the adapter holds no
 * items.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.api.ResponseParser;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

final class AnalysisReportClassListObserver implements Observer {
    final AnalysisReportClassListActivity activity;

    AnalysisReportClassListObserver(AnalysisReportClassListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        activity.swipeRefreshLayout.setRefreshing(false);
        activity.swipeRefreshLayout.setLoading(false);

        activity.adapter.notifyDataSetChanged();
        // Visibility is taken from the adapter's count after the notify, so an empty first page
        // shows emptyView.
        activity.emptyView.setVisibility(activity.adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onError(@NonNull Throwable error) {
        activity.swipeRefreshLayout.setRefreshing(false);
        activity.swipeRefreshLayout.setLoading(false);
        // On error the adapter is not notified, so it keeps its earlier items.
        activity.emptyView.setVisibility(activity.adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        error.printStackTrace();
    }

    @Override
    public final void onNext(@NonNull Object o) {
        ResponseBody response = (ResponseBody) o;
        try {
            List<ClassInfo> list = ResponseParser.parseClassInfos(new JSONObject(response.string()));
            // Page 1 replaces the list instead of appending. The clear runs only after parsing
            // succeeds, so a bad response keeps the old items.
            if (activity.pageNum == 1) {
                activity.classList.clear();
            }
            if (list != null && !list.isEmpty()) {
                // Ten items make a full page: 7 items set noMoreData to true, while 10 leave it
                // false so another page is requested.
                activity.noMoreData = list.size() < 10;
                activity.classList.addAll(list);
            } else {
                activity.noMoreData = true;
            }
            // pageNum advances even for an empty page; a read or parse error skips the advance.
            activity.pageNum++;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSubscribe(@NonNull Disposable disposable) {
        // Keeping the Disposable lets the activity cancel the request.
        activity.disposable = disposable;
    }
}
