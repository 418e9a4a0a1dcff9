/*
 * RxJava observer for the score update in ScoreListActivity. Emitted items are ignored. Completion
 * shows a success toast and, if the activity is still editing, refreshes the view and leaves edit
 * mode. An error prints its trace and shows a failure toast without touching edit mode.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

final class ScoreUpdateObserver implements Observer {

    final ScoreListActivity activity;

    ScoreUpdateObserver(ScoreListActivity scoreListActivity) {
        activity = scoreListActivity;
    }

    @Override
    public final void onComplete() {
        activity.showToast(activity.getString(R.string.update_score_success));
        // The editing check keeps a completion that arrives after edit mode was left from
        // refreshing again.
        if (activity.editing) {
            ScoreListActivity.refreshView(activity);
            ScoreListActivity.exitEditing(activity);
        }
    }

    @Override
    public final void onError(@NonNull Throwable throwable) {
        throwable.printStackTrace();
        activity.showToast(activity.getString(R.string.update_score_fail));
    }

    @Override
    public final void onNext(@NonNull Object obj) {
    }

    @Override
    public final void onSubscribe(@NonNull Disposable disposable) {
    }
}
