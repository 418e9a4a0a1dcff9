/*
 * Parses a response body into a list of ReportScoreInfo by handing the JSON text of the data array
 * to fastjson's parseArray. Any flag or message in the envelope is ignored. An empty body or a
 * missing array yields an empty ArrayList, so this step emits a list rather than null.
 */
package com.zennoza.teacher.fragment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.ReportScoreInfo;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ReportScoreParser implements Function {

    final AnalysisReportScoreFragment fragment;

    ReportScoreParser(AnalysisReportScoreFragment analysisReportScoreFragment) {
        super();
        this.fragment = analysisReportScoreFragment;
    }

    @Override
    public final Object apply(@NonNull Object o) throws IOException, JSONException {
        okhttp3.ResponseBody response = ((okhttp3.ResponseBody) o);

        String body = response.string();
        if (!TextUtils.isEmpty(((CharSequence) body))) {
            JSONObject json = new JSONObject(body);
            JSONArray data = json.optJSONArray("data");
            if(data != null) {
                // The org.json array is turned back into text so fastjson can bind each element to
                // ReportScoreInfo. An empty array [] gives an empty list.
                return JSON.parseArray(data.toString(), ReportScoreInfo.class);
            }
        }

        return new ArrayList();
    }
}
