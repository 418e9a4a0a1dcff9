/*
 * Maps a raw response body to a list of HomeworkPupilTopicInfo for
 * HomeworkTopicsStatusListActivity. It reads the body text, wraps it in a JSONObject and converts
 * its "data" array with fastjson. IO and JSON exceptions are thrown, so they travel down the
 * stream's error path.
 */
package com.zennoza.teacher.activity;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.HomeworkPupilTopicInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/*package*/ final class PupilTopicListFunction implements Function {
    final HomeworkTopicsStatusListActivity activity;

    PupilTopicListFunction(HomeworkTopicsStatusListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(@NonNull Object o) throws IOException, JSONException {
        ResponseBody response = (ResponseBody) o;
        String jsonData = response.string();
        JSONObject jsonObject = new JSONObject(jsonData);
        return JSON.parseArray(jsonObject.optJSONArray("data").toString(), HomeworkPupilTopicInfo.class);
    }
}
