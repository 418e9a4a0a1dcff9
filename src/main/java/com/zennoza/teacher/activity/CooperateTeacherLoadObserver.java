/*
 * Observer for the teacher list load. It keeps the subscription on the activity and appends each
 * emitted list to teacherList. On completion it hides the loading view and refreshes the adapter
 * once; on error it hides loading and shows a generic message.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

final class CooperateTeacherLoadObserver implements Observer {

    final CooperateTeacherListActivity activity;

    CooperateTeacherLoadObserver(CooperateTeacherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        activity.showLoading(false);
        // The adapter is refreshed only here, so lists appended in onNext show up together after
        // the stream completes.
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onError(@NonNull Throwable throwable) {
        AppLogger
                .debug((new StringBuilder("onError--getMessage=")).append(throwable.getMessage()).toString());
        activity.showLoading(false);
        activity.showToast(activity.getString(R.string.something_wrong));
    }

    @Override
    public final void onNext(@NonNull Object obj) {
        List list = (List) obj;
        AppLogger.debug((new StringBuilder("onNext--infos=")).append(list).toString());
        activity.teacherList.addAll(list);
    }

    @Override
    public final void onSubscribe(@NonNull Disposable disposable) {
        activity.loadDisposable = disposable;
    }
}
