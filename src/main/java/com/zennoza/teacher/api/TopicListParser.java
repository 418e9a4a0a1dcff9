/*
 * Turns the getUnFinishedAnswer reply into a list of CreateTopicInfo. It reads the body once as
 * text, takes the top-level data array and passes each element in order to
 * JsonParser.parseTopicInfo. Unlike FlagParser, it lets IO and JSON errors propagate to the
 * stream's error path.
 */
package com.zennoza.teacher.api;

import android.text.TextUtils;

import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.JsonParser;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TopicListParser implements Function {

    final ApiRepository repository;

    TopicListParser(ApiRepository repository) {
        this.repository = repository;
    }

    @Override
    public Object apply(@NonNull Object object) throws java.io.IOException, JSONException {
        // string() consumes the body, so it can be read only once.
        String body = ((ResponseBody) object).string();
        AppLogger.debug("ApiHelper---currentThread=" + Thread.currentThread().getName());
        // An empty body or a missing or empty data array returns this empty list, never null.
        List<CreateTopicInfo> list = new ArrayList<>();
        if (!TextUtils.isEmpty(body)) {
            JSONObject jsonObject = new JSONObject(body);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws if an element is not an object, failing the whole list.
                    CreateTopicInfo topicInfo = JsonParser.parseTopicInfo(jsonArray.getJSONObject(i));
                    list.add(topicInfo);
                }
            }
        }
        return list;
    }
}
