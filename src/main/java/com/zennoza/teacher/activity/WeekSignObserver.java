/*
 * Observer side of the week sign stream for SignActivity. Its subscription joins the activity's
 * disposables, and each emitted info replaces activity.weekSignInfo and is rendered. Loading ends
 * on completion or on error.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.WeekSignInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

// Receives the week sign info, stores and shows it, and hides the loading
// state when done or on error.
final class WeekSignObserver implements Observer<WeekSignInfo> {
    final SignActivity activity;

    WeekSignObserver(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        // Loading is hidden only on completion, after onNext has already rendered the info.
        activity.showLoading(false);
    }

    @Override
    public final void onError(Throwable throwable) {
        activity.showToast(activity.getString(R.string.something_wrong));
        activity.showLoading(false);
    }

    @Override
    public final void onNext(WeekSignInfo weekSignInfo) {
        activity.weekSignInfo = weekSignInfo;
        SignActivity.renderSignInfo(activity, weekSignInfo);
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // Adding the Disposable to the activity's container ties cancellation of this stream to
        // that container.
        activity.disposables.add(disposable);
    }
}
