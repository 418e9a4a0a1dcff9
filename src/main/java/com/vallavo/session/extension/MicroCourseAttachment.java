/*
 * Shares a micro-course as a type-7 message. packData writes MicroCourseInfo fields under fixed
 * keys, and parseData reads them back into a reused or newly created MicroCourseInfo. The two
 * directions are not symmetric: some keys are only written and others only read, as noted below.
 */
package com.vallavo.session.extension;

import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.log.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class MicroCourseAttachment extends CustomAttachment {

    public MicroCourseAttachment() {
        super(7);
    }

    private MicroCourseInfo microCourseInfo;

    /**
     * Fails if no course has been set or parsed yet.
     */
    public String getMicTitle() {
        return microCourseInfo.title;
    }

    public MicroCourseInfo getMicroCourseInfo() {
        return microCourseInfo;
    }

    public MicroCourseAttachment(MicroCourseInfo microCourseInfo) {
        this();
        this.microCourseInfo = microCourseInfo;
    }

    /**
     * microCourseInfo must be set before sending; only JSONException is caught.
     */
    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        try {
            data.put("title", microCourseInfo.title);//String
            // The id is written under both "id" and "courseId", and parseData restores courseId
            // from "id".
            data.put("id", microCourseInfo.courseId);//int
            data.put("courseId", microCourseInfo.courseId);//int
            data.put("courseCode", microCourseInfo.courseCode);//String
            data.put("userId", microCourseInfo.userId);//int
            data.put("description", microCourseInfo.description);//String
            data.put("questionIds", microCourseInfo.questionIds);//String
            data.put("subjectName", microCourseInfo.subjectName);//String
            data.put("knowledgePoint", microCourseInfo.knowledgePoint);//String
            // The field is videoIds but the wire key is "newVideoIds", which parseData reads back.
            data.put("newVideoIds", microCourseInfo.videoIds);//String
            AppLogger.debug("MicroCourseAttachment--packData--videoIds=" + microCourseInfo.videoIds);
            data.put("price", microCourseInfo.price);//double
            data.put("videoPaths", microCourseInfo.videoPaths);//String
            data.put("createTime", microCourseInfo.createTime);//long
            data.put("coverId", microCourseInfo.coverId);//String
            data.put("numberOfVotes", microCourseInfo.numberOfVotes);//int
            data.put("totalScore", microCourseInfo.totalScore);//float
            // The outgoing name comes from username, while parseData stores the incoming value in
            // sendUserName, so a parsed course re-sent would carry username's existing value
            // instead.
            data.put("sendUserName", microCourseInfo.username);//String
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Reusing an existing instance means fields this method does not read keep their previous
        // values.
        if (microCourseInfo == null) {
            microCourseInfo = new MicroCourseInfo();
        }

        AppLogger.debug("------------data.toString = " + data.toString());
        //parse happens here.
        microCourseInfo.courseId = data.isNull("id") ? 0 : data.optInt("id");//int
        microCourseInfo.title = data.isNull("title") ? "" : data.optString("title");//String
        microCourseInfo.stage = data.isNull("stage") ? "" : data.optString("stage");//String
        microCourseInfo.courseCode = data.isNull("courseCode") ? "" : data.optString("courseCode");//String
        microCourseInfo.userId = data.isNull("userId") ? 0 : data.optInt("userId");//int
        microCourseInfo.userType = data.isNull("userType") ? "" : data.optString("userType");//String
        microCourseInfo.description = data.isNull("description") ? "" : data.optString("description");//String
        microCourseInfo.questionIds = data.isNull("questionIds") ? "" : data.optString("questionIds");//String
        microCourseInfo.subjectName = data.isNull("subjectName") ? "" : data.optString("subjectName");//String
        microCourseInfo.knowledgePoint = data.isNull("knowledgePoint") ? "" : data.optString("knowledgePoint");//String
        microCourseInfo.videoIds = data.isNull("newVideoIds") ? "" : data.optString("newVideoIds");//String
        AppLogger.debug("MicroCourseAttachment--parseData--videoIds=" + microCourseInfo.videoIds);
        microCourseInfo.price = data.isNull("price") ? 0 : data.optDouble("price");//double
        microCourseInfo.videoPaths = data.isNull("videoPaths") ? "" : data.optString("videoPaths");//String
        microCourseInfo.createTime = data.isNull("createTime") ? 0 : data.optLong("createTime");//long
        microCourseInfo.coverId = data.isNull("coverId") ? "" : data.optString("coverId");//String
        microCourseInfo.numberOfVotes = data.isNull("numberOfVotes") ? 0 : data.optInt("numberOfVotes");//int
        // Missing or null defaults to shareable. Otherwise sharing is allowed only for the value
        // 1: for example, 0 gives false, and an absent key gives true.
        microCourseInfo.tempCanBeShared = data.isNull("canBeShared") || data.optInt("canBeShared") == 1;//int 1:可以分享
        // The double from the JSON is narrowed to float, so high-precision scores are rounded.
        microCourseInfo.totalScore = (data.isNull("totalScore") ? 0 : (float) data.optDouble("totalScore"));//float
        //2. 分享微课人的名字
        microCourseInfo.sendUserName = data.isNull("sendUserName") ? "" : data.optString("sendUserName");//String
    }
}
