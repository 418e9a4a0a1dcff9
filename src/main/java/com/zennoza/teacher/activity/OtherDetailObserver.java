/*
 * Loads pupil topic data for ClassPracticesTopicRateDetailOtherActivity. onNext parses the "data"
 * array into topicInfos and refreshes the corrected-pupil ids. onComplete hides loading and
 * redraws the adapter, and onError hides loading after a toast. A parse failure in onNext shows a
 * toast but leaves hiding the loading view to onComplete.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ResponseParser;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

final class OtherDetailObserver implements Observer {
    final ClassPracticesTopicRateDetailOtherActivity activity;

    OtherDetailObserver(ClassPracticesTopicRateDetailOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        activity.showLoading(false);
        activity.adapter.notifyDataSetChanged();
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
            // An empty body adds nothing and skips the refresh.
            if (!TextUtils.isEmpty(dataString)) {
                JSONObject dataObject = new JSONObject(dataString);
                dataObject.optInt("flag", -1);
                JSONArray dataArray = dataObject.optJSONArray("data");
                // Appends to topicInfos, so repeated loads accumulate; refreshCorrectedPupilIds runs before the
                // adapter is notified.
                activity.topicInfos.addAll(ResponseParser.parsePupilTopicInfos(dataArray));
                activity.refreshCorrectedPupilIds();
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.showToast(activity.getString(R.string.something_wrong));
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        activity.disposables.add(disposable);
    }
}
