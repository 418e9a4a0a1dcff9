/*
 * Turns a course-list response body into a list of SmallCourse for SmallClassFragment. apply
 * parses the body as JSON and returns the fastjson parse of the "data" array only when "flag" is 0
 * and the array has at least one element; every other case returns a new empty list.
 */
package com.zennoza.teacher.fragment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.SmallCourse;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SmallClassCourseParser implements Function {
    final SmallClassFragment fragment;

    SmallClassCourseParser(SmallClassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object apply(@NonNull Object value) throws IOException, JSONException {
        ResponseBody response = (ResponseBody) value;
        String responseStr = response.string();
        if (!TextUtils.isEmpty(responseStr)) {
            JSONObject json = new JSONObject(responseStr);
            // A missing flag defaults to -1, so a response without one falls through to the empty
            // list.
            int flag = json.optInt("flag", -1);

            if (flag == 0) {
                JSONArray jsonArray = json.optJSONArray("data");
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<SmallCourse> courseInfos = JSON.parseArray(jsonArray.toString(), SmallCourse.class);
                    return courseInfos;
                }
            }
        }
        return new ArrayList<SmallCourse>();
    }
}
