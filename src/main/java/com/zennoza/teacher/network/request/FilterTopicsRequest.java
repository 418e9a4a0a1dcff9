/*
 * Posts a one-shot topic-filter query whose target is a class, teacher or school ID, and stores
 * the returned topics. The constructor fixes the ID and the today, spoken and urgent flags. The
 * setters choose the filter type, subject, students and knowledge points, and must be called
 * before run(). run() fires event 254 on a success flag and event 255 on any other flag, an empty
 * body or an exception. Listeners then read getTopics().
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 筛选班级题目
 */
public class FilterTopicsRequest extends ProtocolRequest {
    /**
     * Sent under class_id, teacher_id or school_id, as chosen by filterType.
     */
    private int id; // 查询对象ID（班级、教师或学校ID）

    private int isToday; // 当天或非当天的题目标识

    private int isSpoken; // 语音提问或非语音提问标识

    private int isUrgent; // 急需解答题目标识

    /**
     * 0 filters by class, 1 by teacher and 2 by school. Any other value sends neither dataType nor
     * an ID.
     */
    private int filterType = 0; // 筛选类型：0按班筛选，1按老师筛选，2按学校筛选

    private String subjectName; // 按科目筛选

    /**
     * Empty until a success with a non-empty data array replaces it, so getTopics() does not
     * return null.
     */
    private List<CreateTopicInfo> topics;

    private String studentIds; // 按学生筛选

    private String knowledges; // 知识点筛选

    /**
     * 按班筛选
     * 
     * @param id
     * @param isToday
     * @param isSpoken
     * @param isUrgent
     */
    public FilterTopicsRequest(int id, int isToday, int isSpoken, int isUrgent) {
        super(ProtocolAddressManager.instance().getProtocolAddress(FilterTopicsRequest.class.toString()));
        this.id = id;
        // The flags are stored exactly as given and sent as decimal strings, so isToday=1 is sent
        // as "1".
        this.isToday = isToday;
        this.isSpoken = isSpoken;
        this.isUrgent = isUrgent;
        topics = new ArrayList<CreateTopicInfo>();
    }

    @Override
    public void run() {
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            switch (filterType) {
                case 0:// 按班筛选
                    map.put("dataType", "topic_filter_by_class");
                    map.put("class_id", String.valueOf(id));
                    // Only the class branch sends subject_name. The teacher and school branches
                    // ignore subjectName.
                    map.put("subject_name", subjectName); // 可针对某科目筛选某班级题目
                    break;
                case 1:// 按老师筛选
                    map.put("dataType", "topic_filter_by_teacher");
                    map.put("teacher_id", String.valueOf(id));
                    break;
                case 2:// 按学校筛选
                    map.put("dataType", "topic_filter_by_school");
                    map.put("school_id", String.valueOf(id));
                    break;
                default:
                    break;
            }
            // Added for every filter type; null values go into the map as nulls.
            map.put("student_ids", studentIds);
            map.put("knowledges", knowledges);
            map.put("is_today", String.valueOf(isToday));
            map.put("is_spoken", String.valueOf(isSpoken));
            map.put("is_urgent", String.valueOf(isUrgent));
            AppLogger.debug("--001-----ReqGetTopicListBySutIdsOrKnowledge---map = " + map);
            String result = NetworkUtils.httpPost(this, map);
            AppLogger.debug("--002-----ReqGetTopicListBySutIdsOrKnowledge----result = " + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // A missing or null flag maps to -1, which falls to the failure branch.
                int flag = jsonObject.isNull("flag") ? -1 : jsonObject.getInt("flag");
                switch (flag) {
                    case 0:
                        // getJSONArray throws when data is missing or not an array, and the catch
                        // turns that into 255. An empty array still fires 254 and keeps the
                        // previous list.
                        JSONArray array = jsonObject.getJSONArray("data");
                        if (array != null && array.length() > 0) {
                            topics = JSON.parseArray(array.toString(), CreateTopicInfo.class);
                        }
                        // topics is already set when listeners are called.
                        notifyListeners(254, this);
                        break;
                    default:
                        notifyListeners(255, this);
                        break;
                }
            } else {
                notifyListeners(255, this);
            }
        } catch (Exception e) {
            notifyListeners(255, this);
            e.printStackTrace();
        }
    }

    /**
     * 设置筛选类型
     * 
     * @param filterType
     */
    public final void setFilterType(int filterType) {
        // Must be set before run(). Values outside 0 to 2 are accepted and make run() send no
        // dataType or ID.
        this.filterType = filterType;
    }

    /**
     * 设置筛选科目（针对按班筛选）
     * 
     * @param subjectName
     */
    public final void setSubjectName(String subjectName) {
        // Used only when filterType is 0.
        this.subjectName = subjectName;
    }

    /**
     * Returns the held list, not a copy.
     */
    public final List<CreateTopicInfo> getTopics() {
        return topics;
    }

    /**
     * 设置学生ID
     * 
     * @param studentIds
     */
    public final void setStudentIds(String studentIds) {
        // Sent as one string under student_ids, without splitting or checking.
        this.studentIds = studentIds;
    }

    /**
     * 设置知识点
     * 
     * @param knowledges
     */
    public final void setKnowledges(String knowledges) {
        // Sent as one string under knowledges, even when null.
        this.knowledges = knowledges;
    }

}
