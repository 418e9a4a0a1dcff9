/*
 * Rx mapping step that reduces a response body to the integer stored under flag.
 */
package com.zennoza.teacher.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;


import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

final class ClassMicFlagMapper implements Function {
    final ClassMicListActivity activity;

    ClassMicFlagMapper(ClassMicListActivity classMicListActivity) {
        this.activity = classMicListActivity;
    }

    @Override
    public final Object apply(@NonNull Object obj) throws java.io.IOException, JSONException {
        ResponseBody response = (ResponseBody) obj;
        // optInt falls back to 0 when flag is missing or not numeric, and text that is not valid
        // JSON throws JSONException into the Rx error path.
        return Integer.valueOf(new JSONObject(response.string()).optInt("flag"));
    }
}
