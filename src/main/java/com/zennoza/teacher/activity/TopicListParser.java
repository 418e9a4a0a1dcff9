/*
 * Turns an HTTP response body into a list of CreateTopicInfo by reading its data array with
 * org.json and binding that array with fastjson.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.CreateTopicInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TopicListParser implements Function {

    private final TopicLibraryActivity activity;

    TopicListParser(final TopicLibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(@NonNull Object response) throws java.io.IOException, JSONException {
        // The whole body is read here, and an OkHttp body can be consumed only once.
        final String result = ((okhttp3.ResponseBody) response).string();
        if (!TextUtils.isEmpty(result)) {
            final JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            // A missing or non-array data field returns null, the same as an empty body.
            if (jsonArray == null) {
                return null;
            }
            return JSON.parseArray(jsonArray.toString(), CreateTopicInfo.class);
        }
        return null;
    }
}
