/*
 * Builds the list of pupils who have not submitted. onNext replaces the fragment's pupils with
 * each record's pupil info, and onComplete gives that list to the grid through a new
 * StudentHeaderAdapter.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.StudentHeaderAdapter;
import com.zennoza.teacher.common.HomeworkCheckingInfo;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

final class UnSubmitObserver implements Observer {
    final HomeworkUnSubmitFragment fragment;

    UnSubmitObserver(HomeworkUnSubmitFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onComplete() {
        this.fragment.gridView.setAdapter(new StudentHeaderAdapter(this.fragment.pupils));
    }

    @Override
    public final void onError(@NonNull Throwable e) {
        // The grid is left untouched on failure.
        this.fragment.showToast(this.fragment.getString(R.string.get_info_failed));
    }

    @Override
    public final void onNext(@NonNull Object o) {
        List list = (List) o;
        // A fresh list sized to the reply replaces the old one, so a repeat emission does not
        // append duplicates.
        this.fragment.pupils = new ArrayList(list.size());

        for (HomeworkCheckingInfo info : (List<HomeworkCheckingInfo>) list) {
            this.fragment.pupils.add(info.getPupilInfo());
        }

    }

    @Override
    public final void onSubscribe(@NonNull Disposable disposable) {
    }

}
