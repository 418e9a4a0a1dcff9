/*
 * Turns a raw HTTP response body into an AnswerInfo for the answer-square header, reading a JSON
 * envelope whose flag field decides whether data is parsed.
 */
package com.zennoza.teacher.fragment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.AnswerInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;


import org.json.JSONException;
import org.json.JSONObject;

final class AnswerInfoParser implements Function {

    final AnswerSquareFragment fragment;

    AnswerInfoParser(AnswerSquareFragment answerSquareFragment) {
        super();
        this.fragment = answerSquareFragment;
    }

    @Override
    public final Object apply(@NonNull Object o) throws java.io.IOException, JSONException {
        okhttp3.ResponseBody response = ((okhttp3.ResponseBody) o);
        // string() reads the whole body, which OkHttp allows only once per response.
        String body = response.string();
        if (!TextUtils.isEmpty(((CharSequence) body))) {
            JSONObject json = new JSONObject(body);
            // A missing or null flag counts as -1, so only an explicit 0 reaches the data parse;
            // {"flag":1} and {} both fall through.
            int flag = !json.isNull("flag") ? json.getInt("flag") : -1;
            if (flag == 0) {
                String data = json.optString("data");
                return JSON.parseObject(data, AnswerInfo.class);
            }
        }

        // An empty body or a non-zero flag yields a blank AnswerInfo rather than null, which
        // RxJava would reject from a mapping step.
        return new AnswerInfo();
    }
}
