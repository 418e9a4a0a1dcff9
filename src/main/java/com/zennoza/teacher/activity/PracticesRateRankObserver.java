/*
 * Parses a combined response for ClassPracticesRateRankActivity. Entries in "statistic" become
 * TopicCorrectRateInfo items in rateInfos, and entries in "rank" become UserInfo items in
 * students. onComplete refreshes the three adapters and shows the empty view when rateInfos is
 * empty. onError applies the same empty-view check after a toast. Both lists are appended to here
 * and never cleared.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.TopicCorrectRateInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.utils.JsonParser;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

final class PracticesRateRankObserver implements Observer {
    final ClassPracticesRateRankActivity activity;

    PracticesRateRankObserver(ClassPracticesRateRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        activity.showLoading(false);
        activity.rateCountAdapter.notifyDataSetChanged();
        activity.signStuAdapter.notifyDataSetChanged();
        activity.delegateAdapter.notifyDataSetChanged();
        activity.mEmptyView.setVisibility(activity.rateInfos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onError(Throwable e) {
        activity.showToast(activity.getString(R.string.something_wrong));
        e.printStackTrace();
        activity.showLoading(false);
        activity.mEmptyView.setVisibility(activity.rateInfos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onNext(Object obj) {
        ResponseBody responseBody = (ResponseBody) obj;
        try {
            String data = responseBody.string();
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                JSONObject dataObject = jsonObject.optJSONObject("data");
                // getJSONArray throws if "statistic" is absent, so the catch shows a toast and no
                // rank entries are read.
                JSONArray statisticArray = dataObject.getJSONArray("statistic");
                int count = 0;
                if (statisticArray != null && statisticArray.length() > 0) {
                    // count is the number of statistic entries, one per question, and is the
                    // denominator for every pupil's rate below.
                    count = statisticArray.length();
                    for (int i = 0; i < statisticArray.length(); i++) {
                        JSONObject object = statisticArray.getJSONObject(i);
                        TopicCorrectRateInfo info = new TopicCorrectRateInfo();
                        info.setCorrectingNum(object.optInt("rightNum"));
                        info.setInCorrectNum(object.optInt("wrongNum"));
                        info.questionNumber = JsonParser.optStringOrNull(object, "questionNumber");
                        info.stdAnswer = JsonParser.optStringOrNull(object, "stdAnswer");
                        info.setQuestionType(String.valueOf(object.optInt("questionType")));
                        info.setToBeCorrect(object.optBoolean("toBeCorrect"));
                        // Entries still awaiting correction report 0 correct, whatever rightNum
                        // says.
                        if(info.isToBeCorrect()) {
                            info.setCorrectingNum(0);
                        }
                        activity.rateInfos.add(info);
                    }
                }
                JSONArray rankArray = dataObject.optJSONArray("rank");
                if (rankArray != null && rankArray.length() > 0) {
                    for (int i = 0; i < rankArray.length(); i++) {
                        JSONObject object = rankArray.getJSONObject(i);
                        UserInfo info = new UserInfo();
                        // The name falls back from pupilName to pupilUsername when the first is
                        // null or empty. The isNull checks turn JSON null into "" rather than the
                        // text "null" that optString would give.
                        String name = object.isNull("pupilName") ? "" : object.optString("pupilName");
                        if (TextUtils.isEmpty(name)) {
                            name = object.isNull("pupilUsername") ? "" : object.optString("pupilUsername");
                        }
                        info.realName = name;
                        // index records the pupil's position in the rank array.
                        info.index = i;
                        int correctNum = object.isNull("count") ? 0 : object.optInt("count");
                        // Integer percentage, truncated: 7 correct out of 9 questions gives 700 /
                        // 9 = 77. With no statistic entries, the rate is 0 and no division
                        // happens.
                        int rateNumber = count > 0 ? (int) (correctNum * 100 / (count)) : 0;
                        // signDays holds the formatted rate text built from the right_rate_number
                        // string.
                        info.signDays = activity.getString(R.string.right_rate_number, rateNumber);
                        info.userId = object.optInt("pupilId");
                        info.headerPicture = object.optString("pupilHeaderPic");
                        activity.students.add(info);
                    }
                }
            }
        } catch (Exception e) {
            activity.showToast(activity.getString(R.string.something_wrong));
            e.printStackTrace();
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        activity.disposables.add(disposable);
    }
}
