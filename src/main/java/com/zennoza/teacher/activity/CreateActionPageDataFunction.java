/*
 * Maps a response body to the string in its "data" field when "flag" is 0, and to null otherwise.
 */
package com.zennoza.teacher.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class CreateActionPageDataFunction implements Function {

    final CreateActionActivity activity;

    CreateActionPageDataFunction(CreateActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(@NonNull Object obj)
            throws IOException, JSONException {
        okhttp3.ResponseBody response = (okhttp3.ResponseBody) obj;
        JSONObject jsonObject = new JSONObject(response.string());
        // A missing or JSON-null "flag" counts as 1, so a body without a flag is treated like a
        // failure and yields null.
        int flag = jsonObject.isNull("flag") ? 1 : jsonObject.optInt("flag");
        String data = null;
        if (flag == 0) {
            data = jsonObject.optString("data");
        }
        return data;
    }
}
