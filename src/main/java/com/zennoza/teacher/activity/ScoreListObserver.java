/*
 * RxJava observer that receives the parsed score list for ScoreListActivity. onNext stores the
 * list in scoreItems and onComplete redraws, so the view is refreshed only once the stream
 * finishes. An error only prints its stack trace, without refreshing.
 */
package com.zennoza.teacher.activity;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

final class ScoreListObserver implements Observer {

    final ScoreListActivity activity;

    ScoreListObserver(ScoreListActivity scoreListActivity) {
        activity = scoreListActivity;
    }

    @Override
    public final void onComplete() {
        ScoreListActivity.refreshView(activity);
    }

    @Override
    public final void onError(@NonNull Throwable throwable) {
        throwable.printStackTrace();
    }

    @Override
    public final void onNext(@NonNull Object obj) {
        List list = (List) obj;
        // Unchecked cast: upstream must emit a List. An empty list replaces the old one just as a
        // full one does.
        activity.scoreItems = list;
    }

    @Override
    public final void onSubscribe(@NonNull Disposable disposable) {
    }
}
