package com.zennoza.teacher.fragment;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

final class HomepageAnswerObserver implements Observer {

    final HomepageAnswerFragment fragment;

    HomepageAnswerObserver(HomepageAnswerFragment homepageanswerfragment) {
        fragment = homepageanswerfragment;
    }

    @Override
    public final void onComplete() {
        fragment.showFragment();
    }

    /**
     * An error still calls showFragment, so the fragment finishes loading either way. In that
     * case unfinishedTopics keeps its previous value.
     */
    @Override
    public final void onError(@NonNull Throwable throwable) {
        throwable.printStackTrace();
        fragment.showFragment();
    }

    /**
     * unfinishedTopics is replaced by the latest emitted list.
     */
    @Override
    public final void onNext(@NonNull Object obj) {
        List list = (List) obj;
        fragment.unfinishedTopics = list;
    }

    @Override
    public final void onSubscribe(@NonNull Disposable disposable) {
        fragment.disposable = disposable;
    }
}
