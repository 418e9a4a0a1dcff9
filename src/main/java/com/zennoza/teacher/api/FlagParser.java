/*
 * Reads a response body as text and returns its top-level integer flag, the first step of
 * ApiRepository.checkFlag. Every failure falls back to -1.
 */
package com.zennoza.teacher.api;

import android.text.TextUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import org.json.JSONObject;

final class FlagParser implements Function {

    final ApiRepository repository;

    FlagParser(ApiRepository repository) {
        this.repository = repository;
    }

    private static Integer parseFlag(@NonNull ResponseBody response) {
        try {
            String body = response.string();
            if (!TextUtils.isEmpty(body)) {
                JSONObject jsonObject = new JSONObject(body);
                // A body of {"flag":0} yields 0; a missing or non-numeric flag yields -1.
                return jsonObject.optInt("flag", -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public Object apply(@NonNull Object o) {
        return parseFlag((ResponseBody) o);
    }
}
