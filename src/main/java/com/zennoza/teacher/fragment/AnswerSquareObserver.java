/*
 * Receives each page of topics for AnswerSquareFragment and updates its shared state. onNext
 * appends to topicList and sets noMoreData, which AnswerSquareLoadMoreTask reads before asking for
 * another page. onComplete or onError stops both the load-more and refresh indicators and shows
 * emptyView only when topicList holds nothing. The Disposable is stored in the fragment's
 * disposable field.
 */
package com.zennoza.teacher.fragment;

import android.view.View;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

final class AnswerSquareObserver implements Observer {

    final AnswerSquareFragment fragment;

    AnswerSquareObserver(AnswerSquareFragment answerSquareFragment) {
        super();
        this.fragment = answerSquareFragment;
    }

    @Override
    public final void onComplete() {
        if (this.fragment.isAdded()) {
            View emptyView = this.fragment.emptyView;
            boolean empty = this.fragment.topicList.isEmpty();

            // Visibility is judged on the accumulated topicList, not the last page, so an empty
            // final page after earlier pages keeps the empty view hidden.
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            this.fragment.swipeRefreshLayout.setLoading(false);
            this.fragment.swipeRefreshLayout.setRefreshing(false);
            this.fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onError(@NonNull Throwable e) {
        e.printStackTrace();
        if (this.fragment.isAdded()) {
            View emptyView = this.fragment.emptyView;
            boolean empty = this.fragment.topicList.isEmpty();

            // The adapter is not notified on error, so the list keeps the rows it last drew.
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            this.fragment.swipeRefreshLayout.setLoading(false);
            this.fragment.swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public final void onNext(@NonNull Object o) {
        List topics = ((List) o);
        // Only an empty page marks the end; a page of any size above zero leaves paging open for
        // the next load-more.
        boolean noMore = topics.isEmpty() ? true : false;
        this.fragment.noMoreData = noMore;
        // Items are appended, so successive pages accumulate in one list.
        this.fragment.topicList.addAll(topics);
    }

    @Override
    public final void onSubscribe(@NonNull Disposable disposable) {
        this.fragment.disposable = disposable;
    }
}
