/*
 * Fetches a topic list for a class, school or teacher, using the first of those IDs that is
 * non-empty. The constructor sets the teacher and school IDs and clears the subject. run() picks
 * the dataType and parameter names from the first non-empty ID. It then posts the map, stores the
 * parsed topics on a success flag, and fires the class-topic success or failure event. Listeners
 * read getTopics() after the event.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据classId获取该班级的题目列表信息
 */
public final class GetTopicsByClassIdRequest extends ProtocolRequest {

    /** 班级ID */
    private String classId = null;

    /* 教师userId */
    private String teacherId = null;

    /* 学校userId */
    private String schoolId = null;

    /**
     * Null until a success returns a non-empty data array, because it has no starting list.
     */
    private List<CreateTopicInfo> topics;

    private String subjectType = null;

    /**
     * Sent as the today flag in every branch. The default "1" asks for today's topics.
     */
    private String isToday = "1";

    public GetTopicsByClassIdRequest(String teacherId, String schoolId) {
        super(ProtocolAddressManager.instance().getProtocolAddress(""));
        this.teacherId = teacherId;
        this.schoolId = schoolId;
        // Null subjectType means the class branch sends no subjectType key.
        subjectType = null;
    }

    @Override
    public final void run() {
        super.run();
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            // The checks run in a fixed order: classId, then schoolId, then teacherId. The class
            // branch uses camelCase keys and the other two use snake_case keys. If all three are
            // empty the map stays empty, and it is still posted.
            if (!TextUtils.isEmpty(classId)) {
                map.put("dataType", "find_questions_by_class");
                map.put("classId", classId);
                map.put("isToday", isToday);
                // The subject is sent only in the class branch and only when non-empty.
                if (!TextUtils.isEmpty(subjectType)) {
                    map.put("subjectType", subjectType);
                }
            } else if (!TextUtils.isEmpty(schoolId)) {
                map.put("dataType", "find_questions_by_school");
                map.put("school_id", schoolId);
                map.put("is_today", isToday);
            } else if (!TextUtils.isEmpty(teacherId)) {
                map.put("dataType", "find_questions_by_teacher");
                map.put("teacher_id", teacherId);
                map.put("is_today", isToday);
            }
            AppLogger.debug("--ReqGetTopicByClassId-----map=" + map);
            String result = NetworkUtils.httpPost(this, map);
            AppLogger.debug("--ReqGetTopicByClassId-----result=" + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // optInt gives 0 for a flag that is not a number, which takes the success branch;
                // a missing or null flag still gives -1.
                int flag = jsonObject.isNull("flag") ? -1 : jsonObject.optInt("flag");
                switch (flag) {
                    case 0: {
                        // getJSONArray throws when data is missing or not an array, so the catch
                        // fires the failure event.
                        JSONArray array = jsonObject.getJSONArray("data");
                        if (array != null && array.length() > 0) {
                            // An empty array leaves topics as it was, which may be null.
                            topics = JSON.parseArray(array.toString(), CreateTopicInfo.class);
                        }
                        AppLogger.debug("--ReqGetTopicByClassId-----notifyListener  EVENT_GET_CLASS_TOPIC_BY_CLASSID_SUCCESS=");
                        notifyListeners(Event.EVENT_GET_CLASS_TOPIC_BY_CLASSID_SUCCESS, this);
                        break;
                    }
                    default: {
                        notifyListeners(Event.EVENT_GET_CLASS_TOPIC_BY_CLASSID_FAILED, this);
                        break;
                    }
                }
            } else {
                notifyListeners(Event.EVENT_GET_CLASS_TOPIC_BY_CLASSID_FAILED, this);
            }
        } catch (final Exception e) {
            notifyListeners(Event.EVENT_GET_CLASS_TOPIC_BY_CLASSID_FAILED, this);
        }
    }

    /**
     * Returns the held list or null; the caller must check for null.
     */
    public final List<CreateTopicInfo> getTopics() {
        return topics;
    }

}
