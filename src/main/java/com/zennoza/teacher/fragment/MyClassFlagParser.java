/*
 * Reads the integer flag from a response body for the class requests. Unlike MyActionFlagParser
 * there is no null check, so a missing or null flag yields 0 from optInt.
 */
package com.zennoza.teacher.fragment;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;


import org.json.JSONException;
import org.json.JSONObject;

final class MyClassFlagParser implements Function {
    final MyClassFragment fragment;

    MyClassFlagParser(MyClassFragment myClassFragment) {
        this.fragment = myClassFragment;
    }

    @Override
    public final Object apply(@NonNull Object obj) throws java.io.IOException, JSONException {
        return Integer.valueOf(new JSONObject(((okhttp3.ResponseBody) obj).string()).optInt("flag"));
    }
}
