/*
 * Reads the "flag" from a submit response into activity.checkedIndex, then acts on it once the
 * stream completes. A flag of 0 posts EventInfo(1002) on the default EventBus and closes the
 * activity. Any other value, including -1, shows an error toast.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.EventInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import org.json.JSONObject;

final class OtherFlagObserver implements Observer {
    final ClassPracticesTopicRateDetailOtherActivity activity;

    OtherFlagObserver(ClassPracticesTopicRateDetailOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        activity.showLoading(false);
        // checkedIndex keeps its earlier value if the body was empty or failed to parse, so the
        // branch then follows that earlier state.
        if (activity.checkedIndex == 0) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventInfo(1002));
            activity.finish();
        } else {
            activity.showToast(activity.getString(R.string.something_wrong));
        }
    }

    @Override
    public final void onError(Throwable e) {
        activity.showToast(activity.getString(R.string.something_wrong));
        activity.showLoading(false);
    }

    @Override
    public final void onNext(Object obj) {
        ResponseBody responseBody = (ResponseBody) obj;
        try {
            String dataString = responseBody.string();
            if (!TextUtils.isEmpty(dataString)) {
                JSONObject dataObject = new JSONObject(dataString);
                // The value is -1 when "flag" is absent or not numeric.
                int flag = dataObject.optInt("flag", -1);
                activity.checkedIndex = flag;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        activity.disposables.add(disposable);
    }
}
