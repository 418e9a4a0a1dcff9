/*
 * Feeds parsed students into the list screen. Each emitted list is appended to studentList before
 * the adapter is told to redraw, and onSubscribe keeps the disposable in loadDisposable so the
 * activity holds a handle on the running load. Completion hides loading; an error also shows a
 * generic toast.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;

final class StuListObserver implements io.reactivex.Observer {
    final com.zennoza.teacher.activity.StuListActivity activity;

    StuListObserver(com.zennoza.teacher.activity.StuListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        this.activity.showLoading(false);
        return;
    }

    @Override
    public final void onError(Throwable e) {
        this.activity.showToast(this.activity.getString(R.string.something_wrong));
        this.activity.showLoading(false);
        return;
    }

    @Override
    public final void onNext(Object students) {
        this.activity.studentList.addAll(((java.util.List) students));
        this.activity.adapter.notifyDataSetChanged();
        return;
    }

    @Override
    public final void onSubscribe(io.reactivex.disposables.Disposable disposable) {
        this.activity.loadDisposable = disposable;
        return;
    }
}
