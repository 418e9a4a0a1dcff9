/*
 * Holds a received notice that a student followed a course, filling phone number, student name and
 * course name from the payload; packData supplies nothing.
 */
package com.vallavo.session.extension;

import com.zennoza.teacher.log.AppLogger;

import org.json.JSONObject;

/**
 * 学生关注了你的课程通知
 */
public class StuFocusCourseAttachment extends CustomAttachment {

    public String phoneNumber; // 联系电话
    public String studentName; // 学生姓名
    public String className; // 课程名称

    StuFocusCourseAttachment() {
        super(23);
    }

    @Override
    protected JSONObject packData() {
        return null;
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data != null) {
            AppLogger.debug("StuFocusCourseAttachment--------data=" + data);

            // optString gives an empty string for a missing key; null data leaves all three fields
            // null.
            phoneNumber = data.optString("phoneNumber");
            studentName = data.optString("studentName");
            className = data.optString("className");
        }
    }

    public String getContent() {
        return "有学生关注了你的课程";
    }

}
