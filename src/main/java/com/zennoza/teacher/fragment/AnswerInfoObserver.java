/*
 * Puts the parsed answer summary into AnswerSquareFragment's header. Each emitted AnswerInfo is
 * handed to headerAdapter, and completion triggers one redraw of that adapter. Both steps are
 * skipped once the fragment is no longer added, so a result that arrives after detach leaves the
 * views alone.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.common.AnswerInfo;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

final class AnswerInfoObserver implements Observer {

    final AnswerSquareFragment fragment;

    AnswerInfoObserver(AnswerSquareFragment answerSquareFragment) {
        super();
        this.fragment = answerSquareFragment;
    }

    @Override
    public final void onComplete() {
        // The redraw runs once, at completion, after onNext has already pushed the data into the
        // adapter.
        if (this.fragment.isAdded()) {
            this.fragment.headerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onError(@NonNull Throwable throwable) {
        // Errors are only logged, so the header keeps whatever it showed before.
        throwable.printStackTrace();
    }

    @Override
    public final void onNext(@NonNull Object o) {
        AnswerInfo info = ((AnswerInfo) o);
        if (this.fragment.isAdded()) {
            this.fragment.headerAdapter.updateAnswerInfo(info);
        }
    }

    @Override
    public final void onSubscribe(@NonNull Disposable disposable) {
    }
}
