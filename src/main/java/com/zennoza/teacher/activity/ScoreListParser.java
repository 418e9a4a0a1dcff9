/*
 * RxJava mapping step that turns a score-list HTTP response body into a list of ScoreListItemInfo.
 * org.json walks down to data.examResults, then fastjson maps that array to objects, and any
 * missing level yields an empty list.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.ScoreListItemInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ScoreListParser implements Function {

    final ScoreListActivity activity;

    ScoreListParser(ScoreListActivity scoreListActivity) {
        activity = scoreListActivity;
    }

    @Override
    public final Object apply(@NonNull Object obj) throws IOException, JSONException {
        // ResponseBody.string() reads and closes the body, so the body can be read only once.
        String body = ((ResponseBody) obj).string();
        if (!TextUtils.isEmpty(body)) {
            JSONObject data = new JSONObject(body).optJSONObject("data");
            if (data != null) {
                JSONArray examResults = data.optJSONArray("examResults");
                // An empty body, a missing data object, a missing examResults or an empty array
                // all fall through to a new empty ArrayList, so null is never returned;
                // {"data":{"examResults":[]}} gives an empty list. Body text that is not JSON
                // throws JSONException.
                if (examResults != null && examResults.length() > 0) {
                    return JSON.parseArray(examResults.toString(), ScoreListItemInfo.class);
                }
            }
        }
        return new ArrayList();
    }
}
