/*
 * Maps a raw response body to the integer flag used by the action requests. The body is read as a
 * string and parsed as JSON; for example {"flag":0} gives 0 and {"flag":2} gives 2.
 */
package com.zennoza.teacher.fragment;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class MyActionFlagParser implements Function {
    final MyActionFragment fragment;

    MyActionFlagParser(MyActionFragment myActionFragment) {
        this.fragment = myActionFragment;
    }

    @Override
    public final Object apply(@NonNull Object obj) throws IOException, JSONException {
        JSONObject jSONObject = new JSONObject(((okhttp3.ResponseBody) obj).string());
        // A missing flag counts as a failure (1)
        return jSONObject.isNull("flag") ? Integer.valueOf(1) : Integer.valueOf(jSONObject.optInt("flag"));
    }
}
