/*
 * Rx mapping step that turns a raw response body into the integer stored under the JSON key flag.
 */
package com.zennoza.teacher.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;


import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

final class ClassDetailFlagMapper implements Function {
    final ClassDetailActivityNew activity;

    ClassDetailFlagMapper(ClassDetailActivityNew classDetailActivityNew) {
        this.activity = classDetailActivityNew;
    }

    @Override
    public final Object apply(@NonNull Object obj) throws java.io.IOException, JSONException {
        ResponseBody response = (ResponseBody) obj;
        // string() reads the whole body, and malformed JSON throws JSONException into the Rx error
        // path. A missing flag gives -1, so it does not look like a 0 result.
        return Integer.valueOf(new JSONObject(response.string()).optInt("flag", -1));
    }
}
