/*
 * Handles the response to submitting the practice from AddPracticesNextActivity. onSubscribe keeps
 * the Disposable on the activity, onNext copies the response's flag and data fields into
 * timeOptionIndex and sendStatus, and onComplete reads those fields back to choose between the
 * success path and an error toast. onError only hides the loading state and shows an error toast.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.EventInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 提交添加点题练习的观察者
 */
final class AddPracticesNextSubmitObserver implements Observer<ResponseBody> {
    final AddPracticesNextActivity activity;

    AddPracticesNextSubmitObserver(AddPracticesNextActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        activity.showLoading(false);
        // Only a flag of 0 counts as success; a missing flag was stored as -1, and a parse failure
        // in onNext leaves whatever value timeOptionIndex held before.
        if (activity.timeOptionIndex == 0) {
            activity.showToast(activity.getString(R.string.submit_success));
            EventBus.getDefault().post(new EventInfo(1001));

            // sendType comes from the receive-time list; only option 0 opens
            // ClassPracticesRateListActivity with the sendStatus returned by the server.
            if (activity.sendType == 0) {
                ClassPracticesRateListActivity.start(activity, activity.sendStatus, 0);
            }

            activity.finish();
        } else {
            activity.showToast(activity.getString(R.string.something_wrong));
        }

    }

    @Override
    public final void onError(Throwable error) {
        error.printStackTrace();
        activity.showLoading(false);

        activity.showToast(activity.getString(R.string.something_wrong));
    }

    @Override
    public final void onNext(ResponseBody response) {
        String body;
        try {
            body = response.string();
            JSONObject json = new JSONObject(body);
            // optInt falls back to -1 when flag is absent or not a number, so such a response
            // takes the error branch in onComplete.
            activity.timeOptionIndex = json.optInt("flag", -1);
            // optInt without a fallback yields 0 when data is absent.
            activity.sendStatus = json.optInt("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // Keeping the Disposable lets the activity cancel the request.
        activity.disposable = d;
    }
}
