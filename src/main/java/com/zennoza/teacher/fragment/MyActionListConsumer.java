/*
 * Success handler for the action list load: it stops the refresh spinner and replaces the
 * fragment's whole actions list with the received one. An empty result therefore clears the list
 * before the adapter redraws.
 */
package com.zennoza.teacher.fragment;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

final class MyActionListConsumer implements Consumer {
    final MyActionFragment fragment;

    MyActionListConsumer(MyActionFragment myActionFragment) {
        this.fragment = myActionFragment;
    }

    @Override
    public final void accept(@NonNull Object obj) {
        List list = (List) obj;
        if (this.fragment.swipeRefreshLayout.isRefreshing()) {
            this.fragment.swipeRefreshLayout.setRefreshing(false);
        }
        this.fragment.actions.clear();
        this.fragment.actions.addAll(list);
        this.fragment.adapter.notifyDataSetChanged();
    }
}
