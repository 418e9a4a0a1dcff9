/*
 * Maps a raw response body to the List<GradeInfo> type that GradeListObserver consumes, parsing
 * the JSON body's "data" array into GradeInfo items with fastjson.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.GradeInfo;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class GradeListParser implements Function<okhttp3.ResponseBody, List<GradeInfo>> {
    final GradeListActivity activity;

    GradeListParser(GradeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final List<GradeInfo> apply(okhttp3.ResponseBody model) throws Exception {
        String content = model.string();
        if (!TextUtils.isEmpty(content)) {
            JSONArray dataArray = new JSONObject(content).optJSONArray("data");
            if (dataArray != null) {
                return JSON.parseArray(dataArray.toString(), GradeInfo.class);
            }
        }
        // An empty body or a missing "data" array yields an empty list rather than null; malformed
        // JSON still throws from apply.
        return new ArrayList<>();
    }
}
