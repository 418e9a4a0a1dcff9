/*
 * Parses the learn report detail response into an ordered list of report items, one per section,
 * each tagged with a type number from 0 to 6. Sections are read from the response's data object in
 * a fixed order: exam, exam trend, overall merit, knowledge, summary, homework and topic trend.
 * Only the exam trend item is added unconditionally. Every other item is added only when its data
 * is present and non-empty, so the list holds between 1 and 7 items.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.api.ResponseParser;
import com.zennoza.teacher.common.KnowledgeDegree;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LearnReportDetailParser implements Function<ResponseBody, List<HomeworkReportActivity.ReportItem>> {

        final LearnReportDetailActivity activity;

        LearnReportDetailParser(LearnReportDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public final List<HomeworkReportActivity.ReportItem> apply(@NonNull ResponseBody responseBody) throws IOException, ParseException, JSONException {
            JSONObject responseObject;
            int index;
            int examId;
            JSONArray examTrendArray;
            JSONObject overallMeritObj;
            JSONObject knowledgeObj;
            JSONArray knowledgePointArray;
            JSONObject summarizeObj;
            JSONObject homeworkObj;
            JSONObject topicTrendObj;
            JSONArray pupilInfoArray;
            int pupilCount;
            int i;
            String responseText = responseBody.string();
            // The date slots are built up front but are used only by the topic trend section at
            // the end.
            List<HomeworkReportActivity.DateEntry> dateList = LearnReportDetailActivity.createDateSlots();
            List<HomeworkReportActivity.ReportItem> dataList = new ArrayList<>();
            responseObject = ResponseParser.parseDataObject(responseText);
            // optInt yields 0 when examId is missing, so a report without an exam skips this item.
            examId = responseObject.optInt("examId");
            if (examId > 0) {
                HomeworkReportActivity.ReportItem item = new HomeworkReportActivity.ReportItem();
                item.type = 0;
                item.examId = examId;
                // optString gives an empty string when examName is missing.
                item.extraInfo = responseObject.optString("examName");
                // The exam item must stay first, because LearnReportDetailConsumer checks only
                // dataList.get(0) for it.
                dataList.add(item);
            }
            examTrendArray = responseObject.optJSONArray("examTrend");
            HomeworkReportActivity.ReportItem examTrendItem = new HomeworkReportActivity.ReportItem();
            examTrendItem.type = 1;
            // The trend item is added even when examTrend is absent, which keeps the list from
            // ever being empty.
            examTrendItem.pupilIds = ResponseParser.parseScores(examTrendArray);
            dataList.add(examTrendItem);
            overallMeritObj = responseObject.optJSONObject("overallMerit");
            // The length() > 0 check drops an empty object, so both {} and a missing key omit the
            // merit item.
            if (overallMeritObj != null && overallMeritObj.length() > 0) {
                HomeworkReportActivity.ReportItem meritItem = new HomeworkReportActivity.ReportItem();
                meritItem.type = 2;
                meritItem.overallScore = overallMeritObj.optInt("score");
                // isNull is true both for a missing key and for a JSON null, so either case gives
                // an empty remark.
                meritItem.remark = overallMeritObj.isNull("remark") ? "" : overallMeritObj.optString("remark");
                dataList.add(meritItem);
            }
            knowledgeObj = responseObject.optJSONObject("knowledge");
            if (knowledgeObj != null && knowledgeObj.length() > 0) {
                HomeworkReportActivity.ReportItem knowledgeItem = new HomeworkReportActivity.ReportItem();
                knowledgeItem.type = 3;
                knowledgeItem.remark = knowledgeObj.optString("advice");
                knowledgePointArray = knowledgeObj.optJSONArray("knowledgePoint");
                // knowledgeList stays unset when knowledgePoint is missing or empty.
                if (knowledgePointArray != null && knowledgePointArray.length() > 0) {
                    List<KnowledgeDegree> degreeList = new ArrayList<>(knowledgePointArray.length());
                    for (i = 0; i < knowledgePointArray.length(); i++) {
                        // getJSONObject throws JSONException if an entry is not an object, and
                        // apply passes that exception on.
                        JSONObject pointObj = knowledgePointArray.getJSONObject(i);
                        degreeList.add(new KnowledgeDegree(pointObj.optString("name"), pointObj.optInt("score")));
                    }
                    knowledgeItem.knowledgeList = degreeList;
                }
                dataList.add(knowledgeItem);
            }
            summarizeObj = responseObject.optJSONObject("summarize");
            if (summarizeObj != null && summarizeObj.length() > 0) {
                HomeworkReportActivity.ReportItem summarizeItem = new HomeworkReportActivity.ReportItem();
                summarizeItem.type = 4;
                summarizeItem.remark = summarizeObj.optString("content");
                // The images value is kept as raw text in extraText, not split into ids.
                summarizeItem.extraText = summarizeObj.optString("images");
                AppLogger.debug("---------stuReportData.imageIds 0 = " + summarizeItem.extraText);
                dataList.add(summarizeItem);
            }
            homeworkObj = responseObject.optJSONObject("homework");
            if (homeworkObj != null && homeworkObj.length() > 0) {
                HomeworkReportActivity.ReportItem homeworkItem = new HomeworkReportActivity.ReportItem();
                homeworkItem.type = 5;
                homeworkItem.remark = homeworkObj.optString("content");
                homeworkItem.extraText = homeworkObj.optString("images");
                AppLogger.debug("---------stuReportData.imageIds 1 = " + homeworkItem.extraText);
                dataList.add(homeworkItem);
            }
            topicTrendObj = responseObject.optJSONObject("topicTrend");
            if (topicTrendObj != null && topicTrendObj.length() > 0) {
                HomeworkReportActivity.ReportItem topicItem = new HomeworkReportActivity.ReportItem();
                topicItem.type = 6;
                // The advice is read from the top-level object, not from topicTrend.
                topicItem.remark = responseObject.optString("topicAdvice");
                // For example, a null or absent rank gives status -1, while a rank of 3 gives
                // status 3.
                topicItem.status = topicTrendObj.isNull("rank") ? -1 : topicTrendObj.optInt("rank");
                pupilInfoArray = topicTrendObj.optJSONArray("pupilInfo");
                if (pupilInfoArray != null) {
                    List<String> avatarList = new ArrayList<>();
                    // show at most five pupil avatars
                    pupilCount = pupilInfoArray.length() > 5 ? 5 : pupilInfoArray.length();
                    for (index = 0; index < pupilCount; index++) {
                        JSONObject pupilInfoObject = pupilInfoArray.optJSONObject(index);
                        // Null entries are skipped, so avatarList can hold fewer than pupilCount
                        // pictures. For example, with 8 pupils and one null among the first five,
                        // it holds 4.
                        if (pupilInfoObject != null) {
                            String headerPic = pupilInfoObject.optString("pupilHeaderPic");
                            avatarList.add(headerPic);
                        }
                    }
                    topicItem.labels = avatarList;
                }
                // The trend array is matched against the date slots built at the start, and the
                // result is stored in pupilIds.
                topicItem.pupilIds = ResponseParser.fillDailyCounts(topicTrendObj.optJSONArray("trend"), dateList);
                dataList.add(topicItem);
            }
            return dataList;
        }
    }
