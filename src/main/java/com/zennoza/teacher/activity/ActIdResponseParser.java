/*
 * Turns a network response body into the Integer held in the JSON data field, for an RxJava chain
 * of PreviewSchoolActionActivity.
 */
package com.zennoza.teacher.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import org.json.JSONObject;

final class ActIdResponseParser implements Function {
    final PreviewSchoolActionActivity activity;

    ActIdResponseParser(PreviewSchoolActionActivity previewSchoolActionActivity) {
        this.activity = previewSchoolActionActivity;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(@NonNull Object obj) throws Exception {
        // optInt gives 0 when data is missing, null or not numeric, so 0 reaches the subscriber
        // instead of an error. Malformed JSON still throws into the error path.
        return Integer.valueOf(new JSONObject(((ResponseBody) obj).string()).optInt("data"));
    }
}
