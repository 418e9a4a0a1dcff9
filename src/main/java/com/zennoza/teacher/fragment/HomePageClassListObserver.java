/*
 * Collects one page of home page classes into fragment.classInfos. onNext sets noMoreData and
 * replaces the list for page 1 or appends later pages, onComplete shows the result and advances
 * pageIndex, and onError only clears progress and refresh state after a toast.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.R;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

final class HomePageClassListObserver implements Observer {

    final HomePageClassListFragment fragment;

    HomePageClassListObserver(HomePageClassListFragment homepageclasslistfragment) {
        fragment = homepageclasslistfragment;
    }

    @Override
    public final void onComplete() {
        fragment.setProgressVisible(false);
        fragment.recycleView.setAdapter(fragment.adapter);
        fragment.adapter.notifyDataSetChanged();
        HomePageClassListFragment homepageclasslistfragment = fragment;
        // The advance follows a completed page only, so a failed request leaves pageIndex
        // unchanged.
        homepageclasslistfragment.pageIndex = 1 + homepageclasslistfragment.pageIndex;
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.swipeRefreshLayout.setLoading(false);
    }

    @Override
    public final void onError(@NonNull Throwable throwable) {
        fragment.showToast(fragment.getString(R.string.something_wrong));
        fragment.setProgressVisible(false);
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.swipeRefreshLayout.setLoading(false);
    }

    @Override
    public final void onNext(@NonNull Object obj) {
        List list = (List) obj;
        HomePageClassListFragment homepageclasslistfragment = fragment;
        boolean flag;
        // A page shorter than 10 means no more data, e.g. 7 items sets noMoreData and 10 leaves it
        // false.
        if (list.size() < 10)
            flag = true;
        else
            flag = false;
        homepageclasslistfragment.noMoreData = flag;
        // This works because pageIndex is advanced only later, in onComplete.
        if (fragment.pageIndex == 1)
            fragment.classInfos.clear();
        fragment.classInfos.addAll(list);
    }

    @Override
    public final void onSubscribe(@NonNull Disposable disposable) {
        fragment.disposable = disposable;
    }
}
