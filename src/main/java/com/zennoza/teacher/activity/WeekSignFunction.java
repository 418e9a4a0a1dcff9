package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.WeekSignInfo;

import io.reactivex.functions.Function;


import org.json.JSONException;
import org.json.JSONObject;

// Parses a week sign response body into a WeekSignInfo; returns an empty info
// when the body is empty, the flag is not 0 or there is no data.
final class WeekSignFunction implements Function {
    final SignActivity activity;

    WeekSignFunction(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(Object o) throws java.io.IOException, JSONException {
        String body = ((okhttp3.ResponseBody) o).string();
        if (!TextUtils.isEmpty(body)) {
            JSONObject object = new JSONObject(body);
            // A missing flag counts as -1, so only an explicit flag of 0 is success.
            if (object.optInt("flag", -1) == 0) {
                JSONObject dataObject = object.optJSONObject("data");
                if (dataObject != null) {
                    return JSON.parseObject(dataObject.toString(), WeekSignInfo.class);
                }
            }
        }
        // Never returns null, because RxJava 2 rejects null values; an empty WeekSignInfo is
        // returned instead.
        return new WeekSignInfo();
    }
}
