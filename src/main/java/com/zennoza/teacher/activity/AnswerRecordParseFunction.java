/*
 * Turns a response body into an AnswerInfo, parsing the data field with fastjson only when flag is
 * 0. An empty body or any other flag yields a new empty AnswerInfo rather than an error.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.AnswerInfo;

import io.reactivex.functions.Function;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

final class AnswerRecordParseFunction implements Function<Object, AnswerInfo> {
    final AnswerRecordActivity activity;

    AnswerRecordParseFunction(AnswerRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final AnswerInfo apply(Object o) throws IOException, JSONException {
        ResponseBody response = (ResponseBody) o;
        String json = response.string();
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = new JSONObject(json);
            // isNull is true for both a missing and a null flag, giving -1. A non-numeric flag
            // makes getInt throw JSONException, which reaches the observer's onError.
            int flag = jsonObject.isNull("flag") ? -1 : jsonObject.getInt("flag");
            if (flag == 0) {
                return JSON.parseObject(jsonObject.optString("data"), AnswerInfo.class);
            }
        }
        // Returning an empty object instead of null keeps the stream going.
        return new AnswerInfo();
    }
}
