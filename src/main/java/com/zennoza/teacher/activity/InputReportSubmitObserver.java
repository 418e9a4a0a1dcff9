/*
 * Turns the server's reply to a report submission into the activity's final screen state. onNext
 * reads the JSON body and stores its "flag" value in the activity's pendingExamId. onComplete then
 * checks that field: 0 shows a success toast and closes the activity, and any other value shows a
 * generic error. The two callbacks share state only through that field, so the outcome depends on
 * onNext having run before onComplete.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.R;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import org.json.JSONObject;

final class InputReportSubmitObserver implements Observer<ResponseBody> {
    final InputReportActivity activity;

    InputReportSubmitObserver(InputReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onNext(@NonNull ResponseBody response) {
        try {
            String resultJsonStr = response.string();
            if (!TextUtils.isEmpty(resultJsonStr)) {
                JSONObject jsonObject = new JSONObject(resultJsonStr);
                // A missing flag becomes -1, which onComplete treats as failure; an empty body
                // leaves pendingExamId as it was.
                this.activity.pendingExamId = jsonObject.optInt("flag", -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        this.activity.showLoading(false);
        e.printStackTrace();
        this.activity.showToast(this.activity.getString(R.string.something_wrong));
    }

    @Override
    public void onComplete() {
        this.activity.showLoading(false);
        if (this.activity.pendingExamId == 0) {
            this.activity.showToast(this.activity.getString(R.string.submit_success));
            this.activity.finish();
            return;
        }
        this.activity.showToast(this.activity.getString(R.string.something_wrong));
    }
}
