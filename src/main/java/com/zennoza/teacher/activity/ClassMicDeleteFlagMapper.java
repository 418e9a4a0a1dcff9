/*
 * Rx mapping step for the delete response that extracts the integer flag from the JSON body.
 */
package com.zennoza.teacher.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;


import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

final class ClassMicDeleteFlagMapper implements Function {
    final ClassMicListActivity activity;

    ClassMicDeleteFlagMapper(ClassMicListActivity classMicListActivity) {
        this.activity = classMicListActivity;
    }

    @Override
    public final Object apply(@NonNull Object obj) throws java.io.IOException, JSONException {
        ResponseBody response = (ResponseBody) obj;
        // optInt without a fallback returns 0 when flag is absent or not numeric, and
        // ClassMicDeleteConsumer treats 0 as a successful delete.
        return Integer.valueOf(new JSONObject(response.string()).optInt("flag"));
    }
}
