/*
 * Collects grade names into the activity's gradeNames in onNext. onComplete then binds them to the
 * list view with a plain one-line adapter. Errors only hide loading and show a toast.
 */
package com.zennoza.teacher.activity;

import android.widget.ArrayAdapter;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.GradeInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

final class GradeListObserver implements Observer<List<GradeInfo>> {
    final GradeListActivity activity;

    GradeListObserver(GradeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        this.activity.showLoading(false);
        // Built only once the stream completes, so every name appended in onNext is shown
        // together.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this.activity, android.R.layout.simple_list_item_1, this.activity.gradeNames);
        this.activity.mListview.setAdapter(adapter);
    }

    @Override
    public final void onError(Throwable e) {
        this.activity.showLoading(false);
        this.activity.showToast(this.activity.getString(R.string.something_wrong));
    }

    @Override
    public final void onNext(List<GradeInfo> gradeInfos) {
        for (GradeInfo gradeInfo : gradeInfos) {
            this.activity.gradeNames.add(gradeInfo.name);
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
    }
}
