/*
 * Mapping function that reads an okhttp3 response body as JSON, takes its "data" array and binds
 * it to a list of ReportItemInfo with fastjson.
 */
package com.zennoza.teacher.fragment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.ReportItemInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ReportItemParser implements Function {
    final AnalysisReportFragment fragment;

    ReportItemParser(final AnalysisReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object apply(@NonNull Object response) throws IOException, JSONException {
        // Reads the whole body at once; malformed JSON throws JSONException out of apply, which
        // ends the stream with an error.
        String result = ((okhttp3.ResponseBody) response).string();
        if (!TextUtils.isEmpty(result)) {
            JSONObject json = new JSONObject(result);
            JSONArray dataJson = json.optJSONArray("data");
            // An empty body, a missing or non-array "data", or an empty array all fall through to
            // a new empty ArrayList instead of null.
            if (dataJson != null && dataJson.length() > 0) {
                return JSON.parseArray(dataJson.toString(), ReportItemInfo.class);
            }
        }
        return new ArrayList<ReportItemInfo>();
    }
}
