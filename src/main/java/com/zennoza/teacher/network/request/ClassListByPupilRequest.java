/*
 * Fetches the classes a pupil has joined within one school and stores them as ClassInfo objects.
 * run() posts pupilId and schoolId, checks the reply's 'flag', appends one ClassInfo per 'data'
 * entry to classInfos and fires a success or failure event. The list is created in the
 * constructor, so getClassInfos() never returns null, and a repeated run() appends to the same
 * list.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ClassListByPupilRequest extends ProtocolRequest {
    private int pupilId;
    private int schoolId;
    private List<ClassInfo> classInfos;

    public ClassListByPupilRequest(int pupilId, int schoolId) {
        super(ProtocolAddressManager.instance().GET_STU_JOIN_SCHOOL_CLASS_LIST);

        this.pupilId = pupilId;
        this.schoolId = schoolId;

        // Created up front so callers get an empty list rather than null when nothing is parsed.
        this.classInfos = new ArrayList<>();
    }

    public final List<ClassInfo> getClassInfos() {
        return classInfos;
    }

    @Override
    public final void run() {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("pupilId", String.valueOf(pupilId));
            map.put("schoolId", String.valueOf(schoolId));
            AppLogger.debug("--001-----ReqGetClassListByStuId----map = " + map.toString());

            String result = NetworkUtils.httpPost(this, map);
            AppLogger.debug("--002-----ReqGetClassListByStuId----result = " + result);

            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                // A missing or null flag becomes -1, and only 0 counts as success.
                int flag = json.isNull("flag") ? -1 : json.getInt("flag");

                if (flag == 0) {
                    // getJSONArray throws when 'data' is absent, and the catch below turns that
                    // into a failure event.
                    JSONArray jsonArray = json.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        int length = jsonArray.length();
                        ClassInfo info;
                        JSONObject jsonObject;

                        for (int i = 0; i < length; i++) {
                            // getJSONObject throws for a non-object element, which aborts the loop
                            // and reports failure while the entries added so far stay in
                            // classInfos.
                            jsonObject = jsonArray.getJSONObject(i);
                            info = new ClassInfo();
                            if (jsonObject != null) {
                                // Missing or null numbers default to 0 and text to "", so three
                                // absent fields give classId 0, className "" and createTime 0.
                                info.classId = jsonObject.isNull("id") ? 0 : jsonObject.optInt("id");
                                info.className = jsonObject.isNull("className") ? ""
                                        : jsonObject.optString("className");
                                info.grade = jsonObject.isNull("grade") ? "" : jsonObject
                                        .optString("grade");
                                info.gradeId = jsonObject.isNull("gradeId") ? 0 : jsonObject
                                        .optInt("gradeId");
                                // The server's 'createUserId' is stored as teacherId and its
                                // 'teacherName' as createUserName.
                                info.teacherId = jsonObject.isNull("createUserId") ? 0
                                        : jsonObject.optInt("createUserId");
                                info.createUserName = jsonObject.isNull("teacherName") ? ""
                                        : jsonObject.optString("teacherName");
                                info.createTime = jsonObject.isNull("createTime") ? 0
                                        : jsonObject.optLong("createTime");
                                info.subjectName = jsonObject.isNull("subjectName") ? ""
                                        : jsonObject.optString("subjectName");

                                classInfos.add(info);
                            }
                        }
                    }

                    // Success is reported even when 'data' is empty; the list is then unchanged.
                    notifyListeners(Event.EVENT_GET_CLASS_LIST_BY_STUDENT_ID_SUCCESS, this);
                } else {
                    notifyListeners(Event.EVENT_GET_CLASS_LIST_BY_STUDENT_ID_FAIL, this);
                }
            } else {
                notifyListeners(Event.EVENT_GET_CLASS_LIST_BY_STUDENT_ID_FAIL, this);
            }
        } catch (Exception e) {
            // Network and JSON errors are reported as failure before the trace is printed.
            notifyListeners(Event.EVENT_GET_CLASS_LIST_BY_STUDENT_ID_FAIL, this);
            e.printStackTrace();
        }
    }
}
