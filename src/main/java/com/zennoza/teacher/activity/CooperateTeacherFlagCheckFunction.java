/*
 * Maps an HTTP response body to a Boolean for the teacher list screen's Rx chain.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.EOFException;
import java.io.InterruptedIOException;

import org.json.JSONException;
import org.json.JSONObject;

final class CooperateTeacherFlagCheckFunction implements Function {

    final CooperateTeacherListActivity activity;

    CooperateTeacherFlagCheckFunction(CooperateTeacherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(@NonNull Object obj)
            throws java.io.IOException, JSONException {
        // Text that is not JSON makes the JSONObject constructor throw, which fails the stream.
        String response = ((okhttp3.ResponseBody) obj).string();
        // Empty text gives false without parsing; a missing "flag" defaults to -1, so only an
        // explicit 0 gives true.
        return Boolean
                .valueOf(
                        !TextUtils.isEmpty(response) &&
                                (new JSONObject(response)).optInt("flag", -1) == 0);
    }
}
