/*
 * Handles one page of the homework list. onNext parses the data array, sets the paging state and
 * merges the items into homeworkList; onComplete or onError then updates the empty view, the
 * adapter and the refresh layout. Paging relies on the fragment's page and loadedAll fields, which
 * onNext both reads and writes.
 */
package com.zennoza.teacher.fragment;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.R;
import com.zennoza.teacher.common.HomeworkInfo;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

final class HomeworkListObserver implements Observer {
    final HomeworkListFragment fragment;

    HomeworkListObserver(HomeworkListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onComplete() {
        this.fragment.showLoading(false);
        // The answer can land after onDestroyView, while the bound views are null.
        if (this.fragment.emptyView == null) {
            return;
        }
        View emptyView = this.fragment.emptyView;
        int visibility;
        // The empty view shows only while no homework is held.
        if (this.fragment.homeworkList.isEmpty()) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        emptyView.setVisibility(visibility);
        // onError does not notify the adapter, so the list keeps what was last drawn.
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.swipeRefreshLayou.setRefreshing(false);
        this.fragment.swipeRefreshLayou.setLoading(false);
    }

    @Override
    public final void onError(Throwable e) {
        this.fragment.showLoading(false);
        // The answer can land after onDestroyView, while the bound views are null.
        if (this.fragment.emptyView == null) {
            return;
        }
        View emptyView = this.fragment.emptyView;
        int visibility;
        if (this.fragment.homeworkList.isEmpty()) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        emptyView.setVisibility(visibility);
        this.fragment.showToast(this.fragment.getString(R.string.get_data_failed));
        this.fragment.swipeRefreshLayou.setRefreshing(false);
        this.fragment.swipeRefreshLayou.setLoading(false);
    }

    @Override
    public final void onNext(Object o) {
        ResponseBody body = (ResponseBody) o;
        try {
            String result = body.string();
            // A reply without a data array makes getJSONArray throw; the catch shows a toast and
            // leaves the list and paging state unchanged, and onComplete still runs.
            List infoList = JSON.parseArray((new JSONObject(result)).getJSONArray("data").toString(), HomeworkInfo.class);
            // A page with fewer than 10 items means everything has been loaded
            if (infoList.size() < 10) {
                this.fragment.loadedAll = true;
            } else {
                this.fragment.loadedAll = false;
            }

            // This runs before the increment below, so it sees the page number that was fetched.
            if (this.fragment.page == 1) {
                this.fragment.homeworkList.clear();
            }

            // page advances only while more may follow, so after the last partial page it still
            // names that page.
            if (!this.fragment.loadedAll) {
                ++this.fragment.page;
            }

            StringBuilder message = new StringBuilder();
            message.append("HomeworkListFragment--initData--infoList.size=");
            message.append(infoList.size());
            AppLogger.debug(message.toString());
            this.fragment.homeworkList.addAll(infoList);
        } catch (Exception e) {
            e.printStackTrace();
            this.fragment.showToast(this.fragment.getString(R.string.get_data_failed));
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
    }

}
