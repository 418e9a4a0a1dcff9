/*
 * Reads a response body and, when its flag is 0 and it carries a "data" object, builds a
 * SmallCourse through ResponseParser. In every other case it returns a new empty SmallCourse.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.api.ResponseParser;
import com.zennoza.teacher.common.SmallCourse;

import io.reactivex.functions.Function;

import java.io.EOFException;
import java.io.InterruptedIOException;

import org.json.JSONException;
import org.json.JSONObject;

final class SmallClassManageDetailCourseParser implements Function {
    final SmallClassManageDetailActivity activity;

    SmallClassManageDetailCourseParser(SmallClassManageDetailActivity activity) {
        this.activity = activity;
    }

	@Override
	public Object apply(Object response) throws java.io.IOException, JSONException {
        okhttp3.ResponseBody body = (okhttp3.ResponseBody) response;
        String json = body.string();
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = new JSONObject(json);
            // A missing flag defaults to -1, so only an explicit 0 counts as success.
            int flag = jsonObject.optInt("flag", -1);
            if (flag == 0) {
            	JSONObject data = jsonObject.optJSONObject("data");
            	if (data != null) {
	                return ResponseParser.parseSmallCourse(data);
            	}
            }
        }
        // An object is returned instead of null because RxJava 2 does not allow null values from a
        // mapping function.
        return new SmallCourse();
	}
}
