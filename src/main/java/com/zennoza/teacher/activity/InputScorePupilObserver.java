/*
 * Receives the parsed pupil list for InputScoreActivity and refreshes its list view. onSubscribe
 * keeps the Disposable in the activity's requestDisposable, onNext replaces the contents of the
 * activity's pupils list, and onComplete tells pupilAdapter to redraw.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

final class InputScorePupilObserver implements Observer<List> {
    final InputScoreActivity activity;

    InputScorePupilObserver(InputScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        this.activity.requestDisposable = d;
    }

    @Override
    public void onNext(@NonNull List pupilAchievements) {
        AppLogger.debug("reportPupilInfos---=" + pupilAchievements);
        // Clearing before adding makes each emission replace the previous list rather than append
        // to it.
        this.activity.pupils.clear();
        this.activity.pupils.addAll(pupilAchievements);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        e.printStackTrace();
        this.activity.showToast("获取学生列表失败");
    }

    @Override
    public void onComplete() {
        this.activity.pupilAdapter.notifyDataSetChanged();
    }
}
