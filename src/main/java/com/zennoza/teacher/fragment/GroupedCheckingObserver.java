/*
 * Receives the submissions split into groups by a Boolean key and hands each group to its own
 * observer, which fills the fragment's checked or unchecked list. It ends the loading state when
 * the grouped stream completes or fails.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.observables.GroupedObservable;

final class GroupedCheckingObserver implements Observer<Object> {
    final HomeworkSubmitedFragment fragment;

    GroupedCheckingObserver(HomeworkSubmitedFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onComplete() {
        this.fragment.showLoading(false);
    }

    @Override
    public final void onError(@NonNull Throwable e) {
        this.fragment.showLoading(false);
    }

    @Override
    public final void onNext(@NonNull Object o) {
        GroupedObservable observable = (GroupedObservable) o;
        Boolean key = (Boolean) observable.getKey();
        // The key tells whether the submissions in this group are already corrected
        if (key) {
            // Each group is subscribed as soon as it arrives, so its items reach the child
            // observer: true goes to CheckedInfoObserver, false to SubmittedInfoObserver.
            observable.subscribe(new CheckedInfoObserver(this));
        } else {
            observable.subscribe(new SubmittedInfoObserver(this));
        }

        StringBuilder message = new StringBuilder();
        message.append("kkkkkkkkkkkkkkkkey=");
        message.append(key);
        AppLogger.debug(message.toString());
    }

    @Override
    public final void onSubscribe(@NonNull Disposable disposable) {
    }

}
