/*
 * Observer for submitting a class practice. onNext stores the response flag in
 * activity.selectedIndex, and onComplete reads it to either open the rank screen and close this
 * one or show an error toast.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.EventInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import org.json.JSONObject;

final class ClassPracticesSubmitObserver implements Observer {
    final ClassPracticesRateListActivity activity;

    ClassPracticesSubmitObserver(ClassPracticesRateListActivity classPracticesRateListActivity) {
        this.activity = classPracticesRateListActivity;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        this.activity.disposables.add(d);
    }

    @Override
    public final void onNext(Object value) {
        ResponseBody response = (ResponseBody) value;
        try {
            String data = response.string();
            if (!TextUtils.isEmpty(data)) {
                // A missing flag stores -1. An empty body or a parse exception leaves
                // selectedIndex at its previous value, which onComplete then checks.
                this.activity.selectedIndex = new JSONObject(data).optInt("flag", -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(Throwable e) {
        this.activity.showLoading(false);
        e.printStackTrace();
        this.activity.showToast(this.activity.getString(R.string.something_wrong));
    }

    @Override
    public final void onComplete() {
        this.activity.showLoading(false);
        // On flag 0 the rank activity starts with practiceId and 3, an EventInfo with code 1003 is
        // posted on the default EventBus, and this activity finishes. onError hides loading and
        // never reaches this branch.
        if (this.activity.selectedIndex == 0) {
            ClassPracticesRateRankActivity.start(this.activity, this.activity.practiceId, 3);
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventInfo(1003));
            this.activity.finish();
            return;
        }
        this.activity.showToast(this.activity.getString(R.string.something_wrong));
    }
}
