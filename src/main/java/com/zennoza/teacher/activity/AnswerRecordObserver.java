/*
 * Observer that passes each parsed AnswerInfo to activity.setAnswerInfo. Errors are only printed,
 * so the screen keeps its current state.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.AnswerInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

final class AnswerRecordObserver implements Observer {
    final AnswerRecordActivity activity;

    AnswerRecordObserver(AnswerRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {

    }

    @Override
    public final void onError(Throwable error) {
        error.printStackTrace();
    }

    @Override
    public final void onNext(Object o) {
        AnswerInfo info = (AnswerInfo) o;
        // A response that failed the flag check still arrives here as an empty AnswerInfo.
        activity.setAnswerInfo(info);
    }

    @Override
    public final void onSubscribe(Disposable d) {

    }
}
