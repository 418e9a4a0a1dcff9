/*
 * Loads per-topic correct rates for the answer count screen. onNext parses the body's "data" array
 * into TopicCorrectRateInfo items and appends them to the activity's topicRates. onComplete hides
 * loading and tells the adapter the list changed. Errors are only logged and end loading.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.TopicCorrectRateInfo;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class HomeworkAnswerCountObserver implements Observer {
    final HomeworkAnswerCountActivity activity;

    HomeworkAnswerCountObserver(HomeworkAnswerCountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        this.activity.showLoading(false);
        // The new rows appear only because of this notify, which runs after onNext has added the
        // items; onNext itself does not touch the adapter.
        this.activity.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onError(@NonNull Throwable e) {
        AppLogger.debug("HomeworkAnswerCountActivity-onError-e--" + e);
        this.activity.showLoading(false);
    }

    @Override
    public final void onNext(@NonNull Object obj) {
        okhttp3.ResponseBody response = (okhttp3.ResponseBody) obj;
        try {
            String result = response.string();
            if (!TextUtils.isEmpty(result)) {
                JSONObject resultObject = new JSONObject(result);
                JSONArray dataArray = resultObject.optJSONArray("data");
                if (dataArray != null) {
                    List<TopicCorrectRateInfo> rateInfoList = JSON.parseArray(dataArray.toString(), TopicCorrectRateInfo.class);
                    // A null or empty parse result adds nothing, and existing entries in
                    // topicRates are kept, since the list is not cleared first.
                    if (rateInfoList != null && !rateInfoList.isEmpty()) {
                        this.activity.topicRates.addAll(rateInfoList);
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            AppLogger.debug("HomeworkAnswerCountActivity" + "--e--" + exception.getMessage());
        }
    }

    @Override
    public final void onSubscribe(@NonNull Disposable disposable) {
    }
}
