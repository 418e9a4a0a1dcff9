/*
 * Lists a school's classes in one of two query modes fixed by the constructor. Mode 16 pages
 * through all classes of a school, and mode 17 searches a school's classes for a pupil with an
 * optional keyword; each mode looks up its own address. run() builds the form fields for the mode,
 * posts them, and on flag 0 parses the 'data' array with parseClassInfos, which puts ongoing
 * classes ahead of finished ones. Listeners receive a success event for a non-empty list, an
 * empty-list event for an empty one, and a failure event otherwise.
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

public class ClassListRequest extends ProtocolRequest {
    private int schoolId;

    /**
     * Either 16 or 17, set only by the constructors and read by both switches in run().
     */
    private int queryMode;

    private int pupilId;

    private String keyword;

    private List<ClassInfo> classInfos;

    /**
     * Sent as '_pageNum' in mode 16 only, and is 0 unless setPageNum was called before run().
     */
    private int pageNum;

    public ClassListRequest(int schoolId) {
        // The address is keyed by Class.toString(), which is "class " followed by the full class
        // name.
        super(ProtocolAddressManager.instance().getProtocolAddress(
                ClassListRequest.class.toString()));

        this.schoolId = schoolId;

        this.queryMode = 16;
    }

    public ClassListRequest(int schoolId, int pupilId, String keyword) {
        // The keyword search looks up its address with getEduManageProtocolAddress, using the same
        // class-name key.
        super(ProtocolAddressManager.instance().getEduManageProtocolAddress(
                ClassListRequest.class.toString()));

        this.schoolId = schoolId;
        this.pupilId = pupilId;
        this.keyword = keyword;

        this.queryMode = 17;
    }

    /**
     * 解析班级信息
     */
    private void parseClassInfos(JSONArray jsonArray) {
        // run() only calls this method with a non-empty array.
        int length = jsonArray.length();

        // Finished classes collect here and are appended after the ongoing ones. For classOver
        // values 0, 1, 0 the output order is the first entry, then the third, then the second.
        List<ClassInfo> classList = new ArrayList<>();
        if (jsonArray != null && length > 0) {
            // A fresh list replaces any earlier result on each call.
            classInfos = new ArrayList<>();
            JSONObject json;
            for (int i = 0; i < length; i++) {
                // The try is per entry, so one malformed entry is skipped and the rest are still
                // parsed.
                try {
                    json = jsonArray.getJSONObject(i);
                    ClassInfo classInfo = new ClassInfo();
                    if (json != null) {
                        // Absent or null ids default to -1, counts to "0" or 0, classType to
                        // "NORMAL" and the open course status to "ONLINE".
                        classInfo.classId = json.isNull("id") ? -1 : json.optInt("id");
                        classInfo.createUserId = json.isNull("createUserId") ? -1 : json
                                .optInt("createUserId");
                        classInfo.className = json.isNull("name") ? "" : json.optString("name");
                        classInfo.gradeId = json.isNull("gradeId") ? -1 : json.optInt("gradeId");
                        classInfo.subjectName = json.isNull("subject") ? "" : json
                                .optString("subject");
                        classInfo.createTime = json.isNull("createTime") ? -1 : json
                                .optLong("createTime");
                        classInfo.createUserName = json.isNull("createUserName") ? "" : json
                                .optString("createUserName");
                        classInfo.newTopicNum = json.isNull("newTopicNum") ? "0" : json
                                .optString("newTopicNum");
                        classInfo.newStusNum = json.isNull("newStusNum") ? "0" : json
                                .optString("newStusNum");
                        classInfo.spokenTopicNum = json.isNull("spokenTopicNum") ? "0" : json
                                .optString("spokenTopicNum");
                        classInfo.urgentTopicNum = json.isNull("urgentTopicNum") ? "0" : json
                                .optString("urgentTopicNum");
                        classInfo.stuNumber = json.isNull("numberOfStus") ? 0 : json
                                .optInt("numberOfStus");
                        classInfo.flag = json.isNull("flag") ? 0 : json.optInt("flag");
                        classInfo.classOver = json.isNull("classOver") ? 0 : json.optInt("classOver");
                        classInfo.classType = json.isNull("classType") ? "NORMAL" : json.optString("classType");
                        classInfo.createUserName = json.isNull("createUserName") ? "" : json.optString("createUserName");
                        // optInt is used without a null check here, so a missing cover gives 0.
                        classInfo.cover = json.optInt("cover");
                        classInfo.publicClassStatus = json.isNull("openCourseStatus") ? "ONLINE" : json.optString("openCourseStatus");
                        classInfo.coopTeacherIds = json.isNull("coopTeacherIds") ? "" : json.optString("coopTeacherIds");

                        // classOver 0 marks a class that is still running; any other value sends
                        // it to the end of the list.
                        if (classInfo.classOver == 0) {
                            classInfos.add(classInfo);
                        } else {
                            classList.add(classInfo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (classList.size() > 0) {
                classInfos.addAll(classInfos.size(), classList);
            }
        }
    }

    public final List<ClassInfo> getClassInfos() {
        return classInfos;
    }

    public final void setPageNum(int num) {
        pageNum = num;
    }

    @Override
    public void run() {
        try {
            JSONObject json;
            HashMap<String, String> map = new HashMap<>();
            String result = null;
            // The two modes send different key spellings, 'schoolId' in mode 16 against 'schoolid'
            // and 'pupilid' in mode 17.
            switch (queryMode) {
                case 16:
                    map.put("dataType", "find_classes_by_school");
                    map.put("schoolId", String.valueOf(schoolId));
                    map.put("_pageNum", String.valueOf(pageNum));
                    break;
                case 17:
                    map.put("dataType", "find_class_inschool_byKeyword_bypupilId");
                    map.put("schoolid", String.valueOf(schoolId));
                    map.put("pupilid", String.valueOf(pupilId));
                    // The keyword is sent only when it is non-empty, so a null or "" keyword
                    // queries without a filter.
                    if (!TextUtils.isEmpty(keyword)) {
                        map.put("keyword", keyword);
                    }
                    break;
            }
            AppLogger.debug("--001-----ReqGetClassListBySchool----map = " + map.toString());

            result = NetworkUtils.httpPost(this, map);
            AppLogger.debug("--002-----ReqGetClassListBySchool----result = " + result);

            if (!TextUtils.isEmpty(result)) {
                json = new JSONObject(result);
                // A missing flag becomes -1, and getInt throws on a non-numeric one; both cases
                // end as failure.
                int flag = json.isNull("flag") ? -1 : json.getInt("flag");
                JSONArray jsonArray;

                if (flag == 0) {
                    // getJSONArray throws when 'data' is absent, which the catch reports as
                    // failure.
                    jsonArray = json.getJSONArray("data");

                    switch (queryMode) {
                        case 16:
                            if (jsonArray != null && jsonArray.length() > 0) {
                                parseClassInfos(jsonArray);

                                notifyListeners(Event.EVENT_GET_CLASS_LIST_BY_SCHOOL_ID_SUCCESS, this);
                            } else {
                                // An empty array gets its own event and leaves classInfos as it
                                // was, which is null before the first successful parse.
                                notifyListeners(Event.EVENT_GET_CLASS_LIST_IS_EMPTY, this);
                            }
                            break;
                        case 17:
                            if (jsonArray != null && jsonArray.length() > 0) {
                                parseClassInfos(jsonArray);

                                notifyListeners(Event.EVENT_GET_CLASS_LIST_BY_SCHOOL_ID_SUCCESS, this);
                            } else {
                                notifyListeners(Event.EVENT_GET_CLASS_LIST_IS_EMPTY, this);
                            }
                            break;
                    }
                } else {
                    notifyListeners(Event.EVENT_GET_CLASS_LIST_BY_SCHOOL_ID_FAILD, this);
                }
            } else {
                notifyListeners(Event.EVENT_GET_CLASS_LIST_BY_SCHOOL_ID_FAILD, this);
            }
        } catch (Exception e) {
            notifyListeners(Event.EVENT_GET_CLASS_LIST_BY_SCHOOL_ID_FAILD, this);
            e.printStackTrace();
        }
    }
}
