/*
 * Converts a raw reply into a list of KnowledgePointsInfo. fastjson parses the list from the
 * "knowledgePoints" array when the reply's "flag" is 0.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.KnowledgePointsInfo;

import io.reactivex.functions.Function;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class KnowledgePointNewParseFunction implements Function<ResponseBody, List<KnowledgePointsInfo>> {
    final KnowledgePointNewActivity activity;

    KnowledgePointNewParseFunction(KnowledgePointNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<KnowledgePointsInfo> apply(ResponseBody response) throws java.io.IOException, JSONException {
        String jsonResult = response.string();
        if (!TextUtils.isEmpty(jsonResult)) {
            // Malformed JSON throws JSONException here, and the exception reaches the stream as an
            // error.
            JSONObject jsonObject = new JSONObject(jsonResult);
            // A missing flag reads as -1. Any non-zero flag, an empty body or an absent array
            // falls through to an empty list, so callers get a list rather than an error in those
            // cases.
            if (jsonObject.optInt("flag", -1) == 0) {
                JSONArray jsonArray = jsonObject.optJSONArray("knowledgePoints");
                if (jsonArray != null) {
                    return JSON.parseArray(jsonArray.toString(), KnowledgePointsInfo.class);
                }
            }
        }
        return new ArrayList<>();
    }
}
