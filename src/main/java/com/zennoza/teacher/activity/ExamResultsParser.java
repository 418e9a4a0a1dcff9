/*
 * Turns the raw exam detail response into a list of ExamInfo objects. It reads the examResults
 * array from the response's data object and maps it with fastjson.
 */
package com.zennoza.teacher.activity;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.api.ResponseParser;
import com.zennoza.teacher.common.ExamInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ExamResultsParser implements Function<ResponseBody, List<ExamInfo>> {

        final LearnReportDetailActivity activity;

        ExamResultsParser(LearnReportDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public final List<ExamInfo> apply(@NonNull ResponseBody responseBody) throws IOException, JSONException {
            JSONObject responseObj = ResponseParser.parseDataObject(responseBody.string());
            // When ResponseParser yields no data object, null is returned instead of a list.
            if (responseObj != null) {
                JSONArray resultsArray = responseObj.optJSONArray("examResults");
                // The JSON array is turned back into text so that fastjson can bind each element
                // to an ExamInfo.
                return JSON.parseArray(resultsArray.toString(), ExamInfo.class);
            }
            return null;
        }
    }
