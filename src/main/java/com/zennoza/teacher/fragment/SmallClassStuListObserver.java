/*
 * Collects consult students for SmallClassStuListFragment: each emitted list is appended to
 * consultStus, and on completion the adapter is notified and loading is hidden. An error only
 * prints its trace and hides loading. Each subscription is added to the fragment's disposables.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.common.SmallClassConsultStu;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

final class SmallClassStuListObserver implements Observer {
    final SmallClassStuListFragment fragment;

    SmallClassStuListObserver(SmallClassStuListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        fragment.showLoading(false);
    }

    @Override
    public void onComplete() {
        fragment.adapter.notifyDataSetChanged();
        fragment.showLoading(false);
    }

    @Override
    public void onSubscribe(Disposable d) {
        fragment.disposables.add(d);
    }

    @Override
    public void onNext(Object value) {
        List<SmallClassConsultStu> stus = (List<SmallClassConsultStu>) value;
        // Lists are appended and never cleared here.
        fragment.consultStus.addAll(stus);
    }
}
