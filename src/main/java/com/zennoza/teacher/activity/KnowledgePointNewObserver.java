/*
 * Follows a KnowledgePointNewActivity request only through its lifecycle. The Disposable goes to
 * the activity's subscription field, emitted values are ignored, and both completion and error
 * hide the loading indicator.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

final class KnowledgePointNewObserver implements Observer<Object> {
    final KnowledgePointNewActivity activity;

    KnowledgePointNewObserver(KnowledgePointNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.activity.subscription = d;
    }

    @Override
    public void onNext(Object o) {
    }

    @Override
    public void onError(Throwable e) {
        this.activity.showLoading(false);
        this.activity.showToast(this.activity.getString(R.string.something_wrong));
        // On error the activity is also closed after the toast; completion leaves it open.
        this.activity.finish();
    }

    @Override
    public void onComplete() {
        this.activity.showLoading(false);
    }
}
