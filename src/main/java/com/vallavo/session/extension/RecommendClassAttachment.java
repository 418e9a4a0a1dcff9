/*
 * Recommends a class as a type-8 message, mapping ClassInfo fields to short wire keys and back. No
 * constructor takes a ClassInfo, so setClassInfo must be called before sending, because packData
 * dereferences mClass for every key.
 */
package com.vallavo.session.extension;

import com.zennoza.teacher.common.ClassInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendClassAttachment extends CustomAttachment {

    public RecommendClassAttachment() {
        super(8);
    }

    private ClassInfo mClass;

    public ClassInfo getClassInfo() {
        return mClass;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        try {
            data.put("id", mClass.classId);
            data.put("createUserId", mClass.createUserId);
            data.put("name", mClass.className);
            data.put("gradeId", mClass.gradeId);
            data.put("subject", mClass.subjectName);
            data.put("createTime", mClass.createTime);
            data.put("createUserName", mClass.createUserName);
            data.put("numberOfStus", mClass.stuNumber);
            data.put("flag", mClass.flag);
            data.put("classOver", mClass.classOver);
            data.put("classType", mClass.classType);
            data.put("cover", mClass.cover);
            // The wire key is "openCourseStatus", but the field it comes from is
            // publicClassStatus.
            data.put("openCourseStatus", mClass.publicClassStatus);
            // "grade" and "schoolName" are written, but parseData does not read them back.
            data.put("grade", mClass.grade);
            data.put("schoolName", mClass.schoolName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // An existing ClassInfo is reused, so fields not read below keep their earlier values.
        if (mClass == null) {
            mClass = new ClassInfo();
        }
        // Missing ids and timestamps become -1, while counts and flags become 0. A missing
        // classType falls back to "NORMAL", and a missing status falls back to "ONLINE".
        mClass.classId = data.isNull("id") ? -1 : data.optInt("id");//int
        mClass.createUserId = data.isNull("createUserId") ? -1 : data.optInt("createUserId");//int
        mClass.className = data.isNull("name") ? "" : data.optString("name");//String
        mClass.gradeId = data.isNull("gradeId") ? -1 : data.optInt("gradeId");//int
        mClass.subjectName = data.isNull("subject") ? "" : data.optString("subject");//String
        mClass.createTime = data.isNull("createTime") ? -1 : data.optLong("createTime");//long
        mClass.createUserName = data.isNull("createUserName") ? "" : data.optString("createUserName");//String
        mClass.stuNumber = data.isNull("numberOfStus") ? 0 : data.optInt("numberOfStus");//int
        mClass.flag = data.isNull("flag") ? 0 : data.optInt("flag");//int
        mClass.classOver = data.isNull("classOver") ? 0 : data.optInt("classOver");//int
        mClass.classType = data.isNull("classType") ? "NORMAL" : data.optString("classType");//String
        // No isNull check here: a missing, null or non-numeric cover reads as 0.
        mClass.cover = data.optInt("cover");//int
        mClass.publicClassStatus = data.isNull("openCourseStatus") ? "ONLINE" : data.optString("openCourseStatus");//String
    }

    public void setClassInfo(ClassInfo info) {
        this.mClass = info;
    }
}
