/*
 * Maps an HTTP response body to the list of HomeworkPupilTopicInfo objects found under the
 * top-level "data" array of its JSON.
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

final class CheckDetailTopicParser implements Function
{
    final HomeworkCheckDetailActivity activity;

    CheckDetailTopicParser(HomeworkCheckDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final Object apply(@NonNull Object obj)
        throws IOException, JSONException
    {
        // string() reads the entire body, so it is read once here; its IOException and the
        // JSONException from parsing are declared, so the stream reports them as errors.
        obj = ((ResponseBody)obj).string();
        // If "data" is absent or not an array, optJSONArray returns null and toString throws,
        // which the stream also receives as an error.
        return JSON.parseArray((new JSONObject(((String) (obj)))).optJSONArray("data").toString(), HomeworkPupilTopicInfo.class);
    }
}
