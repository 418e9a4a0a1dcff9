/*
 * Fetches the topics of one student for one subject type, optionally narrowed to given knowledge
 * points, and keeps them for listeners. run() always asks for non-today topics. Unlike the filter
 * requests, it gives an empty data array its own event. A success with topics fires
 * EVENT_GET_TOPIC_LIST_BY_STU_ID_SUCCESS, and a success with no topics fires
 * EVENT_GET_DATA_IS_EMPTY. Any failure fires EVENT_GET_TOPIC_LIST_BY_STU_ID_FAILD. Call
 * setKnowledges before run() if it is needed, and read getTopics() after the event.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据学生ID、知识点获取学生的题目
 */
public class GetStudentTopicsRequest extends ProtocolRequest {
    private int studentId;

    /**
     * Optional; it is sent only when non-empty.
     */
    private String knowledges; // 题目知识点

    /**
     * Sent as subject_type on every request, even when null.
     */
    private String subjectType;

    /**
     * Starts empty and is replaced only when the response holds at least one topic.
     */
    private List<CreateTopicInfo> topics;

    public GetStudentTopicsRequest(int studentId, String subectType) {
        super(ProtocolAddressManager.instance().getProtocolAddress(GetStudentTopicsRequest.class.toString()));
        this.studentId = studentId;
        this.subjectType = subectType;
        topics = new ArrayList<CreateTopicInfo>();
    }

    @Override
    public void run() {
        super.run();
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("dataType", "find_questions_by_student");
            map.put("student_id", String.valueOf(studentId));
            map.put("subject_type", subjectType);
            // TextUtils.isEmpty treats null and "" alike, so both leave the knowledges key out.
            if (!TextUtils.isEmpty(knowledges)) {
                map.put("knowledges", knowledges);
            }
            // Fixed at "0"; this request has no way to ask for today's topics.
            map.put("is_today", "0");
            AppLogger.debug("--ReqGetTopicListByStuId-----map = " + map.toString());
            String result = NetworkUtils.httpPost(this, map);
            AppLogger.debug("--ReqGetTopicListByStuId-----result=" + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                int flag = jsonObject.isNull("flag") ? -1 : jsonObject.getInt("flag");
                switch (flag) {
                    case 0:// 成功
                        // getJSONArray throws when data is missing or not an array, which leads to
                        // the failure event in the catch.
                        JSONArray array = jsonObject.getJSONArray("data");
                        // An empty array keeps the earlier list and fires the empty-data event
                        // instead of success.
                        if (array != null && array.length() > 0) {
                            topics = JSON.parseArray(array.toString(), CreateTopicInfo.class);
                            notifyListeners(Event.EVENT_GET_TOPIC_LIST_BY_STU_ID_SUCCESS, this);
                        } else {
                            notifyListeners(Event.EVENT_GET_DATA_IS_EMPTY, this);
                        }

                        break;
                    default:// 失败
                        notifyListeners(Event.EVENT_GET_TOPIC_LIST_BY_STU_ID_FAILD, this);
                        break;
                }
            } else {
                notifyListeners(Event.EVENT_GET_TOPIC_LIST_BY_STU_ID_FAILD, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyListeners(Event.EVENT_GET_TOPIC_LIST_BY_STU_ID_FAILD, this);
        }

    }

    /**
     * Returns the held list, not a copy, and is never null.
     */
    public final List<CreateTopicInfo> getTopics() {
        return topics;
    }

    /**
     * 设置知识点
     * 
     * @param knowledges
     */
    public final void setKnowledges(String knowledges) {
        this.knowledges = knowledges;
    }

}
