/*
 * Receives the parsed exam-rank list for ExamScoreRankActivity, and onNext stores it in examInfos.
 * onComplete hides loading, builds a new ExamScoreRankAdapter over that list and sets it on
 * recyclerView. An error only prints and hides loading, so no adapter is set.
 */
package com.zennoza.teacher.activity;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

final class ExamScoreRankObserver implements Observer {
    final ExamScoreRankActivity activity;

    ExamScoreRankObserver(ExamScoreRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        this.activity.showLoading(false);
        this.activity.adapter = this.activity.new ExamScoreRankAdapter(this.activity, this.activity.examInfos);
        this.activity.recyclerView.setAdapter(this.activity.adapter);
    }

    @Override
    public final void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public final void onError(@NonNull Throwable e) {
        e.printStackTrace();
        this.activity.showLoading(false);
    }

    @Override
    public final void onNext(@NonNull Object t) {
        this.activity.examInfos = (List) t;
    }
}
