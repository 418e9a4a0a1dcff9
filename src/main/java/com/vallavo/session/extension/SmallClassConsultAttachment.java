/*
 * Converts one SmallCourse to and from the JSON payload of a custom chat attachment. The public
 * constructor stores a course for packData to write field by field, while the package-private one
 * leaves the course null until parseData builds a fresh SmallCourse from received JSON. Both
 * methods must agree on key names, so a new course field needs adding in both places.
 */
package com.vallavo.session.extension;

import com.zennoza.teacher.api.ResponseParser;
import com.zennoza.teacher.common.SmallCourse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat attachment that carries one SmallCourse. packData and parseData use the same keys, so a
 * course survives a pack and parse round trip, except the teacher's password, which packData
 * leaves out so that it never reaches the chat.
 */
public class SmallClassConsultAttachment extends CustomAttachment {
	/**
	 * Null after the package-private constructor until parseData runs; getSmallCourse can return
	 * null then, and packData dereferences it without a check.
	 */
	private SmallCourse mSmallCourse;

	SmallClassConsultAttachment() {
        super(120);
    }

    public SmallClassConsultAttachment(SmallCourse smallCourse){
        this();
        this.mSmallCourse = smallCourse;
    }

    public SmallCourse getSmallCourse(){
        return mSmallCourse;
    }

    @Override
    protected JSONObject packData() {
        // Each put stores the getter's value as is; under org.json a null value drops the key, and
        // parseData's optional reads then fall back to their defaults.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gradeId", mSmallCourse.getGradeId());
            jsonObject.put("headerPicture", mSmallCourse.getHeaderPicture());
            jsonObject.put("ip", mSmallCourse.getIp());
            jsonObject.put("className", mSmallCourse.getClassName());
            jsonObject.put("subjectType", mSmallCourse.getSubjectType());
            jsonObject.put("realname", mSmallCourse.getRealname());
            jsonObject.put("classId", mSmallCourse.getClassId());
            jsonObject.put("teacherId", mSmallCourse.getTeacherId());
            jsonObject.put("startTime", mSmallCourse.getStartTime());
            jsonObject.put("status", mSmallCourse.getStatus());
            jsonObject.put("username", mSmallCourse.getUsername());
            jsonObject.put("teachingFeature", mSmallCourse.teachingFeature);
            jsonObject.put("description", mSmallCourse.description);
            jsonObject.put("graduatedSchool", mSmallCourse.graduatedSchool);
            jsonObject.put("schoolAge", mSmallCourse.schoolAge);
            jsonObject.put("schoolName", mSmallCourse.schoolName);
            jsonObject.put("teacherUrl", mSmallCourse.teacherUrl);
            jsonObject.put("price", mSmallCourse.price);
            // The goods id travels under the key id, and parseData reads it back from id.
            jsonObject.put("id", mSmallCourse.getGoodsId());
            jsonObject.put("filePath", mSmallCourse.getFilePath());
            jsonObject.put("cover", mSmallCourse.getCover());
            jsonObject.put("advertisementPic", mSmallCourse.getAdvertisementPic());
            jsonObject.put("schoolId", mSmallCourse.getSchoolId());
            jsonObject.put("charged", mSmallCourse.isCharged());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Every parse starts from a new SmallCourse, so nothing carries over from an earlier
        // parse.
        mSmallCourse = new SmallCourse();
        // optInt and optLong give 0 when a key is missing or not numeric, so a payload without
        // classId yields classId 0.
        mSmallCourse.setGradeId(data.optInt("gradeId"));
        mSmallCourse.setHeaderPicture(ResponseParser.optStringOrEmpty(data, "headerPicture"));
        mSmallCourse.setIp(ResponseParser.optStringOrEmpty(data, "ip"));
        mSmallCourse.setClassName(ResponseParser.optStringOrEmpty(data, "className"));
        mSmallCourse.setSubjectType(ResponseParser.optStringOrEmpty(data, "subjectType"));
        mSmallCourse.setRealname(ResponseParser.optStringOrEmpty(data, "realname"));
        mSmallCourse.setClassId(data.optInt("classId"));
        mSmallCourse.setTeacherId(data.optInt("teacherId"));
        mSmallCourse.setStartTime(data.optLong("startTime"));
        mSmallCourse.setStatus(ResponseParser.optStringOrEmpty(data, "status"));
        mSmallCourse.setUsername(ResponseParser.optStringOrEmpty(data, "username"));
        mSmallCourse.teachingFeature = ResponseParser.optStringOrEmpty(data, "teachingFeature");
        mSmallCourse.description = ResponseParser.optStringOrEmpty(data, "description");
        mSmallCourse.graduatedSchool = ResponseParser.optStringOrEmpty(data, "graduatedSchool");
        mSmallCourse.schoolAge = ResponseParser.optStringOrEmpty(data, "schoolAge");
        mSmallCourse.schoolName = ResponseParser.optStringOrEmpty(data, "schoolName");
        mSmallCourse.teacherUrl = ResponseParser.optStringOrEmpty(data, "teacherUrl");
        // teacherPassword is read although packData never writes it, so a payload packed by this
        // class leaves it to optStringOrEmpty's handling of a missing key.
        mSmallCourse.teacherPassword = ResponseParser.optStringOrEmpty(data, "teacherPassword");
        mSmallCourse.price = ResponseParser.optStringOrEmpty(data, "price");
        mSmallCourse.setGoodsId(ResponseParser.optStringOrEmpty(data, "id"));
        mSmallCourse.setFilePath(ResponseParser.optStringOrEmpty(data, "filePath"));
        mSmallCourse.setCover(ResponseParser.optStringOrEmpty(data, "cover"));
        mSmallCourse.setAdvertisementPic(ResponseParser.optStringOrEmpty(data, "advertisementPic"));
        // isNull is true both for a missing key and an explicit JSON null, so {"schoolId": null}
        // and a payload without schoolId both give 0.
        mSmallCourse.setSchoolId(data.isNull("schoolId") ? 0 : data.optInt("schoolId"));
        // The same rule gives false for a missing or null charged.
        mSmallCourse.setCharged(data.isNull("charged") ? false : data.optBoolean("charged"));
    }
}
