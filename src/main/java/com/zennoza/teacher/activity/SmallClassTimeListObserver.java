/*
 * Receives the parsed time tags and keeps only those whose kind matches the activity's mode. It
 * then installs a fresh adapter over them on the list view. Completion and errors only hide the
 * loading indicator.
 */
package com.zennoza.teacher.activity;

import android.util.SparseBooleanArray;

import com.zennoza.teacher.adapter.SmallClassTimeAdapter;
import com.zennoza.teacher.common.SmallClassTimeTagInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

final class SmallClassTimeListObserver implements Observer {
    final SmallClassTimeListActivity activity;

    SmallClassTimeListObserver(SmallClassTimeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        this.activity.showLoading(false);
        return;
    }

    @Override
    public final void onError(Throwable e) {
        this.activity.showLoading(false);
        return;
    }

    @Override
    public final void onNext(Object tags) {
        for (SmallClassTimeTagInfo info : (List<SmallClassTimeTagInfo>) tags) {
            // A tag counts as a date tag only when its subject type is exactly DateTag. In date
            // mode only those tags are kept; otherwise only tags of any other type are kept,
            // including one with a null type. Tags are appended to topicTags, which is not cleared
            // here.
            boolean isDateTag = "DateTag".equals(info.getSubjectType());
            if(this.activity.isDateMode == isDateTag) {
                this.activity.topicTags.add(info);
            }
        }

        SparseBooleanArray checkedPositions = this.activity.mListview.getCheckedItemPositions();
        this.activity.adapter = new SmallClassTimeAdapter(this.activity.topicTags, checkedPositions);
        this.activity.mListview.setAdapter(this.activity.adapter);
        return;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        return;
    }
}
