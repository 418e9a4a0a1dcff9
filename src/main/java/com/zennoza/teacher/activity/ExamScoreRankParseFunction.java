/*
 * Turns an HTTP response body into a list of ExamInfo. It reads data.examResults from the JSON
 * and, if that array is present and nonempty, parses it with fastjson. Otherwise it returns an
 * empty ArrayList. Read and JSON errors are thrown, so they reach the stream as errors.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.ExamInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ExamScoreRankParseFunction implements Function {
    final ExamScoreRankActivity activity;

    ExamScoreRankParseFunction(ExamScoreRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(@NonNull Object t) throws IOException, JSONException {
        // This stays null unless a nonempty examResults array is found, and null selects the
        // empty-list branch below.
        String examResultsJson = null;
        okhttp3.ResponseBody response = (okhttp3.ResponseBody) t;
        String json = response.string();
        if (!TextUtils.isEmpty(json)) {
            // A body that is not a JSON object throws JSONException here.
            JSONObject responseObject = new JSONObject(json);
            JSONObject dataObject = responseObject.optJSONObject("data");
            if (dataObject != null) {
                JSONArray examResults = dataObject.optJSONArray("examResults");
                if (examResults != null && examResults.length() > 0) {
                    examResultsJson = examResults.toString();
                }
            }
        }
        return !TextUtils.isEmpty(examResultsJson) ? JSON.parseArray(examResultsJson, ExamInfo.class) : new ArrayList();
    }
}
