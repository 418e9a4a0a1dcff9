/*
 * Turns a topic-summary response body into a list: an empty body gives an empty ArrayList, and any
 * other body is parsed as a JSON object by ResponseParser.parseTopicSummaries.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.api.ResponseParser;

import io.reactivex.functions.Function;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class ParseTeacherTopicFunction implements Function {
    final com.zennoza.teacher.activity.ViewTeacherTopicActivity activity;

    ParseTeacherTopicFunction(ViewTeacherTopicActivity viewteachertopicactivity) {
        activity = viewteachertopicactivity;
    }

    public final Object apply(Object obj) throws java.io.IOException, JSONException {
        okhttp3.ResponseBody responsebody = (okhttp3.ResponseBody) obj;
        // string() reads the whole body at once, and an OkHttp body can be read only once.
        String responseString = responsebody.string();
        if (!TextUtils.isEmpty(responseString)) {
            // A non-empty body that is not a JSON object throws JSONException out of apply.
            return ResponseParser.parseTopicSummaries(new JSONObject(responseString));
        }
        return new ArrayList();
    }
}
