/*
 * Loads the teachers of a school, narrowed either by a keyword or by sort, stage and subject
 * filters. Callers construct it with a school id and a keyword, may call setFilter before run, and
 * read getTeacherList after the success event. run builds the post parameters and sends them. On a
 * zero flag it hands the reply to parseTeachers, which turns each element of the data array into a
 * TeacherInfo and appends it to the list.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.TeacherInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherListRequest extends ProtocolRequest {
    private int schoolId;
    private String keyword;
    private String sortField;
    private String stage;
    private String subjectName;
    /**
     * Created once in the constructor and only appended to, so each run adds its teachers after
     * any the list already holds.
     */
    private List<TeacherInfo> teacherList;
    
    public TeacherListRequest(int schoolId, String k) {
        super(ProtocolAddressManager.instance().getProtocolAddress(TeacherListRequest.class.toString()));
        this.schoolId = schoolId;
        keyword = k;
        teacherList = new ArrayList<TeacherInfo>();
    }

    private void parseTeachers(JSONObject json) {
        // A missing or null data field leaves the list unchanged and raises no error.
        if (!json.isNull("data")) {
            try {
                JSONArray data = json.getJSONArray("data");
                if (data != null && data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        TeacherInfo info = new TeacherInfo();
                        JSONObject temp = data.getJSONObject(i);
                        info.teacherId = temp.isNull("id") ? -1 : temp.optInt("id");
                        info.userName = temp.isNull("name") ? "" : temp.optString("name");
                        info.headerUrlId = temp.isNull("header_picture") ? -1 : temp
                                .optInt("header_picture");
                        info.realName = temp.isNull("realname") ? "" : temp.optString("realname");
                        info.stage = temp.isNull("stage") ? "" : temp.optString("stage");
                        info.phoneNumber = temp.isNull("phone_number") ? "" : temp
                                .optString("phone_number");
                        info.subjectName = temp.isNull("interest_subjects") ? "" : temp
                                .optString("interest_subjects");
                        // Missing counts are marked -1, as are a missing id and a missing header
                        // picture.
                        info.courseNum = temp.isNull("courseNum") ? -1 : temp.optInt("courseNum");
                        info.classNum = temp.isNull("classNum") ? -1 : temp.optInt("classNum");
                        // optJSONObject returns null when "im" is missing or not an object, and
                        // the teacher is then kept without the IM fields.
                        JSONObject im = temp.optJSONObject("im");
                        if (im != null) {
                            info.userType = im.isNull("userType") ? "" : im.optString("userType");
                            info.account = im.isNull("accid") ? "" : im.optString("accid");
                        }
                        teacherList.add(info);
                    }
                }
            } catch (Exception e) {
            	// A failure partway through the array keeps the teachers added so far and rethrows
            	// the error unchecked; run catches it and reports failure.
            	e.printStackTrace();
            	throw new RuntimeException(e);
            }
        }
    }

    public final List<TeacherInfo> getTeacherList() {
        return teacherList;
    }

    /**
     * The three arguments are, in order, the sort field, the stage and the subject name. They are
     * sent only when no keyword is set, and each is skipped when empty.
     */
    public final void setFilter(String s, String s2, String s3) {
        sortField = s;
        stage = s2;
        subjectName = s3;
    }
    
    @Override
    public void run() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("dataType", "find_teachers_by_school");
        map.put("schoolId", String.valueOf(schoolId));
        // A keyword search ignores the sort and filter settings.
        if (!TextUtils.isEmpty(keyword)) {
            map.put("keyword", keyword);
        } else {
            // For example, with an empty keyword and setFilter("", "x", null), only stage is added
            // beside dataType and schoolId.
            if (!TextUtils.isEmpty(sortField)) {
                map.put("sortField", sortField);
            }
            if (!TextUtils.isEmpty(stage)) {
                map.put("stage", stage);
            }
            if (!TextUtils.isEmpty(subjectName)) {
                map.put("subjectName", subjectName);
            }
        }
        AppLogger.debug("--ReqGetTeacherList---map = " + map.toString());
        try {
            String result = NetworkUtils.httpPost(this, map);
            AppLogger.debug("--ReqGetTeacherList-----result=" + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // Here a missing flag counts as -1, which also fails the zero check.
                int code = jsonObject.isNull("flag") ? -1 : jsonObject.optInt("flag");
                if (code == 0) {
                    // The 212 event fires even if parsing found no teachers.
                    parseTeachers(jsonObject);
                    notifyListeners(Event.EVENT_GET_TEACHER_LIST_SUCCESS, this);
                } else {
                    notifyListeners(Event.EVENT_GET_TEACHER_LIST_FAILD, this);
                }
            } else {
                notifyListeners(Event.EVENT_GET_TEACHER_LIST_FAILD, this);
            }
        } catch (Exception e) {
            // Covers network errors, malformed JSON and the RuntimeException from parseTeachers
            // alike.
            notifyListeners(Event.EVENT_GET_TEACHER_LIST_FAILD, this);
            e.printStackTrace();
        }
    }
}
