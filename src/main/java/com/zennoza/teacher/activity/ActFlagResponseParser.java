/*
 * Turns a network response body into an Integer flag for an RxJava chain of
 * PreviewSchoolActionActivity, by parsing the body as a JSON object and reading its flag field.
 */
package com.zennoza.teacher.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import org.json.JSONObject;

final class ActFlagResponseParser implements Function {
    final PreviewSchoolActionActivity activity;

    ActFlagResponseParser(PreviewSchoolActionActivity previewSchoolActionActivity) {
        this.activity = previewSchoolActionActivity;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(@NonNull Object obj) throws Exception {
        // string() reads the whole body and can be read only once. Malformed JSON throws a
        // JSONException, which RxJava sends to the chain's error path.
        JSONObject jSONObject = new JSONObject(((ResponseBody) obj).string());
        // A missing or JSON-null flag gives 1, where optInt alone would give 0.
        if (jSONObject.isNull("flag")) {
            return 1;
        }
        return Integer.valueOf(jSONObject.optInt("flag"));
    }
}
