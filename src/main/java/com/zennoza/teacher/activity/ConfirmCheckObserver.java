/*
 * Observes the request that confirms a homework check from HomeworkTopicsStatusListActivity.
 * onNext only logs the response body text. onComplete hides loading, shows a success toast and
 * reopens HomeworkCheckListActivity with a "refresh" extra. onError shows a failure toast and
 * hides loading.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;

import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

/*package*/ final class ConfirmCheckObserver implements Observer {
    final HomeworkTopicsStatusListActivity activity;

    ConfirmCheckObserver(HomeworkTopicsStatusListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        activity.showLoading(false);
        activity.showToast(activity.getString(R.string.submit_success));
        Intent intent = new Intent(activity, HomeworkCheckListActivity.class);
        // NEW_TASK together with CLEAR_TOP brings a running HomeworkCheckListActivity to the top
        // and closes the activities above it in its task, so the list screen is reused rather than
        // stacked again.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("refresh", true);
        activity.startActivity(intent);
    }

    @Override
    public final void onError(@NonNull Throwable e) {
        activity.showToast(activity.getString(R.string.request_failed));
        activity.showLoading(false);
    }

    @Override
    public final void onNext(@NonNull Object o) {
        ResponseBody checkResponse = (ResponseBody) o;
        try {
            // string() consumes the body, so it can be read only once; a read failure is printed
            // here and never reaches onError.
            AppLogger.debug("HomeworkCheckDetailActivity----confirmCheckingFinish=" + checkResponse.string());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSubscribe(@NonNull Disposable disposable) {
    }
}
