/*
 * Turns the report-history HTTP response into a list of LearnReportRecord. It reads the body as
 * text, lets ResponseParser pull out the data array, and copies each object's fields into a
 * record. It returns null when no array is found.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.api.ResponseParser;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LearnReportRecordMapper implements Function {
    final LearnReportFragment fragment;

    LearnReportRecordMapper(LearnReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object apply(@NonNull Object response)
            throws IOException, JSONException {
        // This stays null when parseDataArray returns null, so callers get null and not an empty
        // list.
        List<LearnReportFragment.LearnReportRecord> records = null;
        // string() reads the whole body in one go; a ResponseBody can be consumed only once.
        String body = ((okhttp3.ResponseBody) response).string();
        JSONArray dataArray = ResponseParser.parseDataArray(body);

        if (dataArray != null) {
            records = new ArrayList<>(dataArray.length());
            int len = dataArray.length();

            for (int i = 0; i < len; i++) {
                JSONObject reportInfo = dataArray.optJSONObject(i);
                LearnReportFragment.LearnReportRecord report = new LearnReportFragment.LearnReportRecord();
                report.reportId = reportInfo.optInt("reportId");
                report.createTime = reportInfo.optLong("ctime");
                // A missing key or JSON null gives a sentinel: -1 for pupilRank and overallScore,
                // and "-1" for examSocre. For example, {"pupilRank":null} yields -1, while a
                // missing reportId falls back to optInt's 0.
                report.pupilRank = reportInfo.isNull("pupilRank") ? -1 : reportInfo.optInt("pupilRank");
                report.examScore = reportInfo.isNull("examSocre") ? "-1" : reportInfo.optString("examSocre");
                report.overallScore = reportInfo.isNull("overallScore") ? -1 : reportInfo.optInt("overallScore");
                records.add(report);
            }
        }

        return records;
    }
}
