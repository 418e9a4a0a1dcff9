/*
 * RxJava mapping step that turns a raw OkHttp response body into the integer sign status passed
 * downstream.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import io.reactivex.functions.Function;


import org.json.JSONException;
import org.json.JSONObject;

// Extracts the "flag" status code from the sign response body, -1 when empty.
final class SignResultFunction implements Function {
    final SignActivity activity;

    SignResultFunction(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(Object o) throws java.io.IOException, JSONException {
        // string() reads and closes the body, so the body can be consumed only once. IO errors
        // propagate out of apply.
        String body = ((okhttp3.ResponseBody) o).string();
        if (!TextUtils.isEmpty(body)) {
            JSONObject object = new JSONObject(body);
            // A missing or non-numeric flag yields -1, as does an empty body. Malformed JSON
            // throws JSONException instead.
            return object.optInt("flag", -1);
        } else {
            return -1;
        }
    }
}
