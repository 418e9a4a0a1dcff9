/*
 * Maps a raw HTTP response body to a list of ExerciseInfo for an RxJava chain. The body text is
 * read, its "data" array is converted with fastjson, and an empty list is returned whenever there
 * is nothing to parse.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.ExerciseInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SmallClassExerciseListParser implements Function {
    final SmallClassExerciseFinishedActivity activity;

    SmallClassExerciseListParser(SmallClassExerciseFinishedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(@NonNull Object response) throws java.io.IOException, JSONException {
        okhttp3.ResponseBody body = (okhttp3.ResponseBody) response;
        // string() consumes the body, so it can be read only once.
        String json = body.string();
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            // A blank body, a missing array or an empty array all give a new empty ArrayList
            // instead of null. Malformed JSON throws JSONException into the stream instead.
            if (jsonArray != null && jsonArray.length() > 0) {
                return JSON.parseArray(jsonArray.toString(), ExerciseInfo.class);
            }
        }
        return new ArrayList();
    }
}
