/*
 * Parses a network response body as JSON and hands the Integer flag field down an RxJava chain of
 * PreviewSchoolActionActivity.
 */
package com.zennoza.teacher.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import org.json.JSONObject;

final class FlagResponseParser implements Function {
    final PreviewSchoolActionActivity activity;

    FlagResponseParser(PreviewSchoolActionActivity previewSchoolActionActivity) {
        this.activity = previewSchoolActionActivity;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(@NonNull Object obj) throws Exception {
        // A non-JSON body throws here and reaches the chain's error path instead of a subscriber.
        JSONObject jSONObject = new JSONObject(((ResponseBody) obj).string());
        // An absent or JSON-null flag maps to 1, not to the 0 that optInt would give.
        if (jSONObject.isNull("flag")) {
            return 1;
        }
        return Integer.valueOf(jSONObject.optInt("flag"));
    }
}
