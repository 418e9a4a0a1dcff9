/*
 * Asks the server for the knowledge point names found in topics, scoped by class, teacher, school
 * or student according to queryMode. run() picks the dataType and id key from the mode and adds
 * the today, spoken and urgent flags. It then posts them and appends each name in the reply's data
 * array to the list that getKnowledgeNames() returns. setQueryMode and setSubjectName must be
 * called before run() to take effect.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 从试题中获取知识点名称列表
 */
public class KnowledgeListRequest extends ProtocolRequest {
    /**
     * 按查询模式为班级、教师、学校或学生ID
     */
    private int id;

    /**
     * 知识点列表查询模式，默认0
     * 0：按班级，1：按教师，2：按学校，3：按学生
     */
    private int queryMode = 0;

    /**
     * 返回结果知识点列表
     */
    private List<String> knowledgeNames;

    /**
     * 科目名称
     */
    private String subjectName;

    /**
     * is_today 参数
     */
    private int isToday;

    /**
     * is_spoken 参数
     */
    private int isSpoken;

    /**
     * is_urgent 参数
     */
    private int isUrgent;

    /**
     * 从试题中获取知识点名称列表构造函数
     */
    public KnowledgeListRequest(int id, int isToday, int isSpoken, int isUrgent){
        super(ProtocolAddressManager.instance().getProtocolAddress(KnowledgeListRequest.class.toString()));
        this.id = id;
        this.isToday = isToday;
        this.isSpoken = isSpoken;
        this.isUrgent = isUrgent;
        // Names are only ever appended to this list, so repeated runs keep the earlier results.
        knowledgeNames = new ArrayList<String>();
    }

    public final List<String> getKnowledgeNames() {
        return knowledgeNames;
    }

    /**
     * 设置知识点列表查询模式
     */
    public final void setQueryMode(int queryMode) {
        this.queryMode = queryMode;
    }

    /**
     * 设置科目名称
     */
    public final void setSubjectName(final String subjectName){
        this.subjectName = subjectName;
    }

    @Override
    public void run() {
        try {
            Map<String, String> params = new HashMap<String, String>();
            // A mode other than 0 to 3 adds no dataType and no id, so only the three flags below
            // are sent.
            switch (queryMode) {
                case 0:
                    params.put("dataType", "knowledge_find_in_topic_by_class");
                    params.put("class_id", String.valueOf(id));
                    // The subject name is sent only in modes 0 and 3, and it is null unless
                    // setSubjectName was called.
                    params.put("subject_name",subjectName);
                    break;
                case 1:
                    params.put("dataType", "knowledge_find_in_topic_by_teacher");
                    params.put("teacher_id", String.valueOf(id));
                    break;
                case 2:
                    params.put("dataType", "knowledge_find_in_topic_by_school");
                    params.put("school_id", String.valueOf(id));
                    break;
                case 3:
                    params.put("dataType", "knowledge_find_in_topic_by_student");
                    params.put("student_id", String.valueOf(id));
                    params.put("subject_name",subjectName);
                    break;
            }
            // These three flags are sent the same way in every mode; for example, isToday 1 goes
            // out as "1".
            params.put("is_today", String.valueOf(isToday));
            params.put("is_spoken", String.valueOf(isSpoken));
            params.put("is_urgent", String.valueOf(isUrgent));
            AppLogger.debug("--001-----ReqGetKnowledgeListFromTo map = " + params.toString());
            String result = NetworkUtils.httpPost(this, params);
            AppLogger.debug("--002-----ReqGetKnowledgeListFromTopic----result = " + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject replyObject = new JSONObject(result);
                int flag = replyObject.isNull("flag") ? -1 : replyObject.getInt("flag");
                if (flag == 0) {// 成功
                    JSONArray jsonArray = replyObject.getJSONArray("data");
                    // An empty array still ends in the success event, with no names added.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            knowledgeNames.add(jsonArray.getString(i));
                        }
                    }
                    notifyListeners(Event.EVENT_GET_KNOWLEDGE_FROM_TOPIC_SUCCESS, this);
                } else {
                    // A non-zero or missing flag gets its own event, separate from the failure
                    // sent for an empty reply or an exception.
                    notifyListeners(Event.EVENT_GET_KNOWLEDGE_NO, this);
                }
            } else {
                notifyListeners(Event.EVENT_GET_KNOWLEDGE_FROM_TOPIC_FAILD, this);
            }
        } catch (Exception e) {
            notifyListeners(Event.EVENT_GET_KNOWLEDGE_FROM_TOPIC_FAILD, this);
            e.printStackTrace();
        }
    }
}
