/*
 * Maps an HTTP response body to a SmallCourse inside an RxJava chain. The body text is parsed as
 * JSON, and when its flag is 0 and it holds a data object, ResponseParser builds the course from
 * that object.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.api.ResponseParser;
import com.zennoza.teacher.common.SmallCourse;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.functions.Function;

import java.io.EOFException;
import java.io.InterruptedIOException;

import org.json.JSONException;
import org.json.JSONObject;

final class SubClassShopCourseFunction implements Function {
    final SubClassShopActivity activity;

    SubClassShopCourseFunction(SubClassShopActivity subClassShopActivity) {
        this.activity = subClassShopActivity;
    }

    @Override
    public final Object apply(Object obj) throws java.io.IOException, JSONException {
        // string() reads the whole OkHttp body, which can be consumed only once.
        String resultStr = ((okhttp3.ResponseBody) obj).string();
        AppLogger.debug("devuser--------------resultStr:" + resultStr);
        if (!TextUtils.isEmpty(resultStr)) {
            // Malformed JSON throws a JSONException here, which the chain delivers to the
            // observer's onError.
            JSONObject json = new JSONObject(resultStr);
            if (json.optInt("flag", -1) == 0) {
                json = json.optJSONObject("data");
                if (json != null) {
                    return ResponseParser.parseSmallCourse(json);
                }
            }
        }
        // Any other case, such as an empty body, a flag other than 0 or a missing data object,
        // yields an empty SmallCourse instead of null, which an RxJava map may not return.
        return new SmallCourse();
    }
}
