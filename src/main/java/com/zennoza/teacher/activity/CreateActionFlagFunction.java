/*
 * Maps a response body to its integer "flag" for the Rx chain.
 */
package com.zennoza.teacher.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class CreateActionFlagFunction implements Function {

    final CreateActionActivity activity;

    CreateActionFlagFunction(CreateActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(@NonNull Object obj)
        throws IOException, JSONException {
        okhttp3.ResponseBody response = (okhttp3.ResponseBody) obj;
        JSONObject jsonObject = new JSONObject(response.string());
        // A missing or JSON-null "flag" becomes 1, so {"flag":0} gives 0 and {} gives 1; a body
        // that is not a JSON object throws instead.
        return Integer.valueOf(jsonObject.isNull("flag") ? 1 : jsonObject.optInt("flag"));
    }
}
