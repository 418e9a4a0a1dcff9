/*
 * Fills VideoRecardListActivity's lists from each emitted list of records: titles gets one
 * numbered label per item and urls gets the items themselves. The adapter is redrawn only on
 * completion, and loading is hidden on completion or error.
 */
package com.zennoza.teacher.activity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

final class VideoRecordListObserver implements Observer {

    private final VideoRecardListActivity activity;

    VideoRecordListObserver(final VideoRecardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // The subscription is kept in the activity's disposable field.
        activity.disposable = d;
    }

    @Override
    public final void onNext(Object value) {
        List infos = (List) value;
        activity.titles.clear();
        for (int i = 0; i < infos.size(); i++) {
            // Labels count from 1, so three items give 课程1, 课程2 and 课程3.
            activity.titles.add("课程" + (i + 1));
        }

        // 数据
        activity.urls.clear();
        activity.urls.addAll(infos);
    }

    @Override
    public final void onError(Throwable e) {
        activity.showLoading(false);
    }

    @Override
    public final void onComplete() {
        activity.showLoading(false);
        activity.adapter.notifyDataSetChanged();
    }
}
