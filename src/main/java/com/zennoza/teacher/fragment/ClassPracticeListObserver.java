/*
 * Loads class practices page by page into fragment.practices. onNext takes one parsed page; on
 * page 1 it replaces the list and on later pages it appends. It also advances page and sets
 * noMoreData from the page size. Completion and error both redraw, set the empty view and stop the
 * swipe layout's indicators, so the UI settles however the request ends.
 */
package com.zennoza.teacher.fragment;

import android.view.View;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

final class ClassPracticeListObserver implements Observer
{
    final ClassPracticeListFragment fragment;

    ClassPracticeListObserver(ClassPracticeListFragment classpracticelistfragment)
    {
        fragment = classpracticelistfragment;
    }

    /**
     * The empty view shows only when there are no practices. The error path does the same.
     */
    @Override
    public final void onComplete()
    {
        fragment.adapter.notifyDataSetChanged();
        fragment.emptyView.setVisibility(fragment.practices.isEmpty() ? View.VISIBLE : View.GONE);
        fragment.mSwipeRefreshLayou.setLoading(false);
        fragment.mSwipeRefreshLayou.setRefreshing(false);
    }

    @Override
    public final void onError(Throwable throwable)
    {
        throwable.printStackTrace();
        fragment.adapter.notifyDataSetChanged();
        fragment.emptyView.setVisibility(fragment.practices.isEmpty() ? View.VISIBLE : View.GONE);
        fragment.mSwipeRefreshLayou.setLoading(false);
        fragment.mSwipeRefreshLayou.setRefreshing(false);
    }

    @Override
    public final void onNext(Object obj)
    {
        boolean flag = true;
        List list = (List)obj;
        AppLogger.debug((new StringBuilder("ClassPracticeListFragment-------size=")).append(list.size()).toString());
        // Page 1 means a fresh load, so the old items are cleared before the new ones are added.
        if(fragment.page == 1)
            fragment.practices.clear();
        // page advances on every emission, empty ones included. For example, a first load of 10
        // items leaves page at 2 with noMoreData false, and a following load of 3 leaves page at 3
        // with noMoreData true.
        fragment.page++;
        // A page with fewer than 10 items is the last one
        if(list.size() >= 10)
            flag = false;
        fragment.noMoreData = flag;
        fragment.practices.addAll(list);
    }

    @Override
    public final void onSubscribe(Disposable disposable)
    {
        fragment.disposables.add(disposable);
    }
}
