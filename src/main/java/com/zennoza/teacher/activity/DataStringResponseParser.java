/*
 * Turns a network response body into the string held in its JSON data field, for an RxJava chain
 * of PreviewSchoolActionActivity.
 */
package com.zennoza.teacher.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import org.json.JSONObject;

final class DataStringResponseParser implements Function {
    final PreviewSchoolActionActivity activity;

    DataStringResponseParser(PreviewSchoolActionActivity previewSchoolActionActivity) {
        this.activity = previewSchoolActionActivity;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(@NonNull Object obj) throws Exception {
        JSONObject jSONObject = new JSONObject(((ResponseBody) obj).string());
        // A missing or JSON-null data gives null. Otherwise optString converts whatever value is
        // there, so a number 5 comes back as the text 5.
        if (jSONObject.isNull("data")) {
            return null;
        }
        return jSONObject.optString("data");
    }
}
