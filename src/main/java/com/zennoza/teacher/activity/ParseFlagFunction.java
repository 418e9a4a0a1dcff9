/*
 * RxJava mapping step that reads an OkHttp response body as text and returns its integer "flag"
 * field as an Integer. An empty body and a missing flag both map to -1.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import io.reactivex.functions.Function;

import java.io.EOFException;
import java.io.InterruptedIOException;

import org.json.JSONException;
import org.json.JSONObject;

final class ParseFlagFunction implements Function {
    final TopicDetailActivity activity;

    ParseFlagFunction(TopicDetailActivity activity) {
        this.activity = activity;
    }

    public final Object apply(Object response) throws java.io.IOException, JSONException {
        // string() consumes the body, so it is read only once, here. Text that is not a JSON
        // object makes the JSONObject constructor throw JSONException.
        String responseString = ((okhttp3.ResponseBody)response).string();
        if(!TextUtils.isEmpty(responseString)) {
            return Integer.valueOf(new JSONObject(responseString).optInt("flag", -1));
        }

        return Integer.valueOf(-1);
    }
}
