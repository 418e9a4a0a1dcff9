/*
 * Ends the topic update flow for EditTopicActivity; emitted items are ignored. On completion it
 * toasts, hides loading, returns topicInfo under the EXTRA_SUBJECT key with RESULT_OK and closes.
 * On error it logs, hides loading and shows a failure toast.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

final class EditTopicUpdateObserver implements Observer {
    final EditTopicActivity activity;

    EditTopicUpdateObserver(EditTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        this.activity.showToast("更新成功");
        this.activity.showLoading(false);
        Intent intent = new Intent();
        intent.putExtra("android.intent.extra.SUBJECT", this.activity.topicInfo);
        // setResult must run before finish so the caller receives the updated topic.
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }

    @Override
    public final void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public final void onError(@NonNull Throwable e) {
        AppLogger.debug("onError=" + e.getMessage());
        this.activity.showLoading(false);
        this.activity.showToast("更新失败");
    }

    @Override
    public final void onNext(@NonNull Object t) {
    }
}
