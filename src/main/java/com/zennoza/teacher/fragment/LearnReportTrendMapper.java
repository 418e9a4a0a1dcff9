/*
 * Turns the trend response into a SparseArray of three series, read from examTrend, overallTrend
 * and topicsTrend.trend. The topic-count series is laid over the date slots from
 * LearnReportDetailActivity.createDateSlots. It returns null when the body has no data object.
 */
package com.zennoza.teacher.fragment;

import android.util.SparseArray;

import com.zennoza.teacher.activity.LearnReportDetailActivity;
import com.zennoza.teacher.api.ResponseParser;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.text.ParseException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class LearnReportTrendMapper implements Function {
    final LearnReportFragment fragment;

    LearnReportTrendMapper(LearnReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object apply(@NonNull Object response)
            throws IOException, ParseException, JSONException {
        SparseArray scores = null;
        String body = ((okhttp3.ResponseBody) response).string();
        // The date slots are built before parsing, even when no data object follows; only key 2
        // uses them.
        List formats = LearnReportDetailActivity.createDateSlots();

        JSONObject root = ResponseParser.parseDataObject(body);
        if (root != null) {
            // keys: 0 = exam trend, 1 = overall trend, 2 = topic count trend
            scores = new SparseArray<>(3);
            scores.put(0, ResponseParser.parseScores(root.optJSONArray("examTrend")));
            scores.put(1, ResponseParser.parseScores(root.optJSONArray("overallTrend")));
            JSONObject topicsTrend = root.optJSONObject("topicsTrend");
            // Once root exists, key 2 is always set, but to null when topicsTrend is missing, so
            // readers must null-check the value and not just the key.
            if (topicsTrend != null) {
                scores.put(2, ResponseParser.fillDailyCounts(topicsTrend.optJSONArray("trend"), formats));
            } else {
                scores.put(2, null);
            }
        }

        return scores;
    }
}
