/*
 * Parses the answer-category response for the choice-detail activity. onNext reads the body,
 * rebuilds answerCategoryInfos from the "data" array, sorts it and gives each category its share
 * of pupils. onComplete then asks the activity to show the categories. Each subscription goes into
 * activity.disposables. Parse errors are printed and swallowed, while stream errors show a toast.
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

final class ChoiceDetailObserver implements Observer {
    final ClassPracticesTopicRateDetailChoiceActivity activity;

    ChoiceDetailObserver(ClassPracticesTopicRateDetailChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        activity.showAnswerCategories();
    }

    @Override
    public final void onError(Throwable e) {
        activity.showToast(activity.getString(R.string.something_wrong));
    }

    @Override
    public final void onNext(Object obj) {
        ResponseBody responseBody = (ResponseBody) obj;
        try {
            // string() reads the whole body, and a body can be read only once.
            String data = responseBody.string();
            if (!TextUtils.isEmpty(data)) {
                JSONObject dataObject = new JSONObject(data);
                dataObject.optInt("flag", -1);
                JSONArray dataArray = dataObject.optJSONArray("data");
                // The list is cleared only when the array has entries, so an empty or absent
                // "data" leaves the previous categories in place.
                if (dataArray != null && dataArray.length() > 0) {
                    activity.answerCategoryInfos.clear();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject object = dataArray.optJSONObject(i);
                        if (object != null) {
                            ClassPracticesTopicRateDetailChoiceActivity.PracticesAnswerCategoryInfo answerCategoryInfo = activity.new PracticesAnswerCategoryInfo();
                            answerCategoryInfo.textAnswer = ResponseParser.optStringOrEmpty(object, "textAnswer");
                            answerCategoryInfo.pupils = ResponseParser.parseStudentInfos(object.optJSONArray("pupils"));
                            // A category is marked right when its text equals the standard answer
                            // exactly; with TextUtils.equals, null matches only null.
                            answerCategoryInfo.right = TextUtils.equals(activity.rateInfo.getStdAnswer(), answerCategoryInfo.textAnswer);
                            activity.answerCategoryInfos.add(answerCategoryInfo);
                        }
                    }

                    activity.sortAnswerCategories();

                    // The total is summed over every category, and categories with null pupils add
                    // nothing.
                    int totalCount = 0;
                    for (ClassPracticesTopicRateDetailChoiceActivity.PracticesAnswerCategoryInfo answerCategoryInfo : activity.answerCategoryInfos) {
                        totalCount = answerCategoryInfo.pupils != null ? totalCount + answerCategoryInfo.pupils.size() : totalCount;
                    }
                    // 班级人数占比
                    for (ClassPracticesTopicRateDetailChoiceActivity.PracticesAnswerCategoryInfo answerCategoryInfo : activity.answerCategoryInfos) {
                        // Categories with no pupils list, or any category when the total is 0,
                        // keep their current rate, so there is no division by zero.
                        if (answerCategoryInfo.pupils == null || totalCount <= 0) {
                            continue;
                        }
                        // Integer percentage, truncated: 3 of 7 pupils gives 300 / 7 = 42.
                        answerCategoryInfo.rate = 100 * answerCategoryInfo.pupils.size() / totalCount;
                    }
                }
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
