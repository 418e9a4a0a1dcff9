/*
 * Parses the pupil exam info response into a LearnReportRecord holding the exam score, class rank
 * and overall score, which LearnReportScoreConsumer then displays.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.api.ResponseParser;
import com.zennoza.teacher.fragment.LearnReportFragment;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

final class LearnReportRecordFunction implements Function<ResponseBody, LearnReportFragment.LearnReportRecord> {

        final LearnReportActivity activity;

        LearnReportRecordFunction(LearnReportActivity activity) {
            this.activity = activity;
        }

        @Override
        public final LearnReportFragment.LearnReportRecord apply(@NonNull ResponseBody responseBody) throws IOException, JSONException {
            JSONObject dataObj = ResponseParser.parseDataObject(responseBody.string());
            LearnReportFragment.LearnReportRecord record = new LearnReportFragment.LearnReportRecord();
            // With no data object, the record is returned with its fields untouched.
            if (dataObj != null) {
                String examScore;
                int pupilRank;
                int overallScore;
                // missing values are stored as -1
                examScore = dataObj.isNull("examScore") ? "-1" : dataObj.optString("examScore");
                pupilRank = dataObj.isNull("rank") ? -1 : dataObj.optInt("rank");
                overallScore = dataObj.isNull("overallScore") ? -1 : dataObj.optInt("overallScore");
                record.examScore = examScore;
                record.pupilRank = pupilRank;
                record.overallScore = overallScore;
            }
            return record;
        }
    }
