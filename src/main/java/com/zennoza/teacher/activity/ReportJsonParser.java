/*
 * Map step that fills a report item from a JSON object and returns daily counts. It writes the
 * "rank" value to item.status and up to five pupil header picture strings to item.labels. It then
 * passes the "trend" array, or an empty array when there is none, to
 * ResponseParser.fillDailyCounts together with HomeworkReportActivity.lastDays().
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.api.ResponseParser;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*package*/ final class ReportJsonParser implements Function {
    final HomeworkReportActivity activity;
    final HomeworkReportActivity.ReportItem item;

    ReportJsonParser(HomeworkReportActivity activity, HomeworkReportActivity.ReportItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final Object apply(@NonNull Object o) throws ParseException, JSONException {
        JSONObject value = (JSONObject) o;
        // optInt gives 0 when "rank" is missing or not numeric.
        item.status = value.optInt("rank");
        JSONArray pupilInfos = value.optJSONArray("pupilInfo");
        List<String> strings = new ArrayList<>();
        // at most the first five pupils' header pictures
        int length = pupilInfos == null ? 0 : Math.min(5, pupilInfos.length());
        for (int i = 0; i < length; i++) {
            // Entries that are not objects are skipped, so labels can be shorter than length. For
            // example, seven pupils with one non-object among the first five give 4 labels. A
            // missing "pupilHeaderPic" adds an empty string.
            JSONObject pupilInfo = pupilInfos.optJSONObject(i);
            if (pupilInfo != null) {
                strings.add(pupilInfo.optString("pupilHeaderPic"));
            }
        }
        item.labels = strings;
        AppLogger.debug("---------stuReportData.size() 1 = " + item.labels.size());
        JSONArray trends = value.optJSONArray("trend");
        // Without a "trend" array the daily counts are filled from an empty array, after status and labels are already set.
        if (trends != null) {
            return ResponseParser.fillDailyCounts(trends, HomeworkReportActivity.lastDays());
        }
        return ResponseParser.fillDailyCounts(new JSONArray(), HomeworkReportActivity.lastDays());
    }
}
