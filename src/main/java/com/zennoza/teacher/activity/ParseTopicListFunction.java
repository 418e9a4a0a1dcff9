/*
 * Turns a topic-list response body into a list: an empty body gives an empty ArrayList, and any
 * other body is parsed as a JSON object by ResponseParser.parseTopicInfos.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.api.ResponseParser;

import io.reactivex.functions.Function;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class ParseTopicListFunction implements Function {
    final ViewNewTopicActivity activity;

    ParseTopicListFunction(com.zennoza.teacher.activity.ViewNewTopicActivity viewnewtopicactivity) {
        activity = viewnewtopicactivity;
    }

    public final Object apply(Object obj) throws java.io.IOException, JSONException {
        okhttp3.ResponseBody responsebody = (okhttp3.ResponseBody) obj;
        // string() reads the whole body at once, and an OkHttp body can be read only once.
        String responseString = responsebody.string();
        if (!TextUtils.isEmpty(responseString))
            return ResponseParser.parseTopicInfos((new JSONObject(responseString)));
        else
            return new ArrayList();
    }
}
