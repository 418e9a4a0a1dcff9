/*
 * Receives the correct-rate response for HomeworkTopicFinishDetailActivity and parses its "data"
 * array into activity.correctRates. On completion it shows the selected topic and installs a
 * TopicPagerAdapter on the activity's ViewPager. The failed flag links onNext to onComplete: a
 * parse exception in onNext sets it and calls onError itself.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.R;
import com.zennoza.teacher.common.TopicCorrectRateInfo;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/*package*/ final class CorrectRateObserver implements Observer {
    final HomeworkTopicFinishDetailActivity activity;
    /**
     * Set only in onNext's catch block and never reset, so one failure disables pager setup for
     * this observer instance.
     */
    private boolean failed;

    CorrectRateObserver(HomeworkTopicFinishDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        // The pager is built only on completion, so correctRates from onNext is already set. A
        // negative position is passed as 0 to showTopic.
        if (failed) {
            return;
        }
        activity.showLoading(false);
        activity.showTopic(activity.position >= 0 ? activity.position : 0);
        // TopicPagerAdapter is an inner class of the activity, so it must be created through the
        // activity instance.
        HomeworkTopicFinishDetailActivity.TopicPagerAdapter adapter = activity.new TopicPagerAdapter(activity.getFragmentManager());
        activity.viewpager.setAdapter(adapter);
        activity.viewpager.setCurrentItem(activity.position);
    }

    @Override
    public final void onError(@NonNull Throwable e) {
        AppLogger.debug("HomeworkTopicFinishDetailActivity-onError-e--" + e);
        activity.showToast(activity.getString(R.string.get_correct_rate_failed));
        activity.showLoading(false);
    }

    @Override
    public final void onNext(@NonNull Object o) {
        ResponseBody value = (ResponseBody) o;
        // Read and parse failures are reported through onError, and onComplete then skips
        // building the pager.
        try {
            String jsonData = value.string();
            // TextUtils.isEmpty also covers a null body text. An empty body, or a missing or
            // non-array "data", leaves correctRates unchanged without setting failed, so
            // onComplete still builds the pager. For example, a body of {"data":null} skips the
            // assignment and the pager is still built.
            if (!TextUtils.isEmpty(jsonData)) {
                JSONObject jsonObject = new JSONObject(jsonData);
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                if (jsonArray != null) {
                    activity.correctRates = JSON.parseArray(jsonArray.toString(), TopicCorrectRateInfo.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.debug("HomeworkTopicFinishDetailActivity--e--" + e.getMessage());
            failed = true;
            onError(e);
        }
    }

    @Override
    public final void onSubscribe(@NonNull Disposable disposable) {
    }
}
