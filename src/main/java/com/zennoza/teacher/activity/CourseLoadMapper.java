/*
 * RxJava mapping step that reads a ResponseBody as JSON and turns it into a SmallCourse. When flag
 * is 0 and a data object is present, the result comes from ResponseParser.parseSmallCourse. In
 * every other case, including an empty body or a missing flag (read as -1), it returns an empty
 * SmallCourse. Malformed JSON throws JSONException, which RxJava passes downstream as an error.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.api.ResponseParser;
import com.zennoza.teacher.common.SmallCourse;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import org.json.JSONObject;

final class CourseLoadMapper implements Function {
    final SmallClassDetailActivity activity;
    CourseLoadMapper(SmallClassDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public final Object apply(Object o) throws Exception {
        ResponseBody body = (ResponseBody) o;
        // OkHttp's string() consumes the body, so it can be read only once here.
        String json = body.string();
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = new JSONObject(json);
            int flag = jsonObject.optInt("flag", -1);
            if (flag == 0){
                JSONObject optJSONObject = jsonObject.optJSONObject("data");
                if (null != optJSONObject){
                    return ResponseParser.parseSmallCourse(optJSONObject);
                }
            }
        }

        return new SmallCourse();
    }
}
