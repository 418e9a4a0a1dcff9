/*
 * Consumes pages of small courses for SmallClassFragment, writing into its shared fields. onNext
 * replaces the course list when page is 1 and appends on later pages, then sets noMoreData and
 * advances page. onComplete and onError both update the empty view and adapter and stop the swipe
 * layout's refresh and load-more indicators; onError also shows a toast. The subscription is
 * stored in loadDisposable.
 */
package com.zennoza.teacher.fragment;

import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.SmallCourse;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

final class SmallClassCourseObserver implements Observer {
    final SmallClassFragment fragment;

    SmallClassCourseObserver(SmallClassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable e) {
        AppLogger.debug("courseInfos e=" + e.getMessage());
        fragment.emptyView.setVisibility((fragment.adapter2.getItemCount() == 0) ? View.VISIBLE : View.GONE);
        fragment.showToast(fragment.getString(R.string.something_wrong));
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.swipeRefreshLayout.setLoading(false);
        fragment.adapter2.notifyDataSetChanged();
    }

    @Override
    public void onComplete() {
        fragment.emptyView.setVisibility((fragment.adapter2.getItemCount() == 0) ? View.VISIBLE : View.GONE);

        fragment.adapter2.notifyDataSetChanged();
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.swipeRefreshLayout.setLoading(false);
    }

    @Override
    public void onSubscribe(Disposable d) {
        fragment.loadDisposable = d;
    }

    @Override
    public void onNext(Object value) {
        List<SmallCourse> courseInfos = (List<SmallCourse>) value;
        if (fragment.page == 1) {
            fragment.courses.clear();
        }
        fragment.courses.addAll(courseInfos);


        // A page shorter than 10 items is taken as the last one: 7 items sets noMoreData to true,
        // while exactly 10 leaves it false and allows another load.
        fragment.noMoreData = courseInfos.size() < 10;
        fragment.page++;
    }
}
