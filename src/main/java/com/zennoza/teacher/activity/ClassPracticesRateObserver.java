/*
 * Observer for the class practices statistics request. onNext reads the data object from the body,
 * fills the finished and unfinished counts, may start the countdown, and appends the parsed rate
 * entries to the activity's rateInfos. onComplete and onError hide loading and set the empty view.
 * The subscription is added to activity.disposables.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ResponseParser;
import com.zennoza.teacher.common.ClassPracticesRateInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

final class ClassPracticesRateObserver implements Observer {
    final ClassPracticesRateListActivity activity;

    ClassPracticesRateObserver(ClassPracticesRateListActivity classPracticesRateListActivity) {
        this.activity = classPracticesRateListActivity;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        this.activity.disposables.add(d);
    }

    @Override
    public final void onNext(Object value) {
        ResponseBody response = (ResponseBody) value;
        // Parse errors are printed and reported with a toast. onComplete can still run and shows
        // the empty view if nothing was added.
        try {
            String data = response.string();
            if (!TextUtils.isEmpty(data)) {
                JSONObject joData = new JSONObject(data).optJSONObject("data");
                if (joData != null) {
                    List<ClassPracticesRateInfo> infos = ResponseParser.parseClassPracticesRates(joData.optJSONArray("statistics"));
                    long countDownMillis = joData.optLong("time");
                    // The countdown starts only while status is 0 and the server sends a positive
                    // time; a missing time reads as 0 and starts nothing.
                    if (this.activity.status == 0 && countDownMillis > 0) {
                        ClassPracticesRateListActivity.startCountDown(this.activity, countDownMillis);
                    }
                    int finishedNum = joData.optInt("finishedNum");
                    this.activity.mFinishCount.setText(String.valueOf(finishedNum));
                    int unFinishedNum = joData.optInt("unFinishedNum");
                    this.activity.mUnfinishCount.setText(String.valueOf(unFinishedNum));
                    // The adapter total is finished plus unfinished, so 12 and 8 give 20.
                    this.activity.adapter.setTotalCount(finishedNum + unFinishedNum);
                    // fillAnswers gets the parsed list before it is added to rateInfos, and a null
                    // or empty list adds nothing.
                    ClassPracticesRateListActivity.fillAnswers(this.activity, infos);
                    if (!(infos == null || infos.isEmpty())) {
                        this.activity.rateInfos.addAll(infos);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.showToast(this.activity.getString(R.string.something_wrong));
        }
    }

    @Override
    public final void onError(Throwable e) {
        this.activity.showToast(this.activity.getString(R.string.something_wrong));
        e.printStackTrace();
        this.activity.showLoading(false);
        // 0 is View.VISIBLE and 8 is View.GONE, so the empty view shows only when no entries were
        // ever added. Unlike onComplete, this path does not refresh the adapter.
        this.activity.mEmptyView.setVisibility(this.activity.rateInfos.isEmpty() ? 0 : 8);
    }

    @Override
    public final void onComplete() {
        this.activity.showLoading(false);
        this.activity.adapter.notifyDataSetChanged();
        this.activity.mEmptyView.setVisibility(this.activity.rateInfos.isEmpty() ? 0 : 8);
    }
}
