/*
 * Marked deprecated. Fetches a teacher's unanswered topics from a fixed endpoint and parses each
 * item with JsonParser.parseTopicInfo. run() posts only the teacher ID. On a success flag it
 * builds a fresh list when the data array is non-empty and fires the success event. Any other
 * flag, an empty body or any exception fires the failure event. Listeners read getTopics() after
 * the event.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.utils.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取未完成答疑题目
 */
@Deprecated
public final class GetUnfinishedAnswerRequest extends ProtocolRequest {
    /**
     * Sent as teacherId in decimal.
     */
    private int teacherId;

    private int sequence;

    /**
     * Null until a success carries a non-empty data array.
     */
    private List<CreateTopicInfo> topics;

    public GetUnfinishedAnswerRequest(int teacherId) {
        super(ProtocolAddressManager.GET_UNFINISHED_ANSWER_LIST);
        this.teacherId = teacherId;
    }

    @Override
    public final void run() {
        super.run();
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("teacherId", String.valueOf(teacherId));
            AppLogger.debug("------ReqGetUnFinishedAnswer--map=" + map);
            String result = NetworkUtils.httpPost(this, map);
            AppLogger.debug("------ReqGetUnFinishedAnswer----result = " + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // A missing or null flag becomes -1 and takes the failure branch.
                int flag = jsonObject.isNull("flag") ? -1 : jsonObject.getInt("flag");
                switch (flag) {
                    case 0:// 请求成功
                        // optJSONArray returns null for a missing or non-array data field. A
                        // success then fires without touching topics.
                        JSONArray array = jsonObject.optJSONArray("data");
                        if (array != null && array.length() > 0) {
                            // topics is assigned before the loop. If an element fails to parse
                            // part-way, topics keeps the items already added and the failure event
                            // fires.
                            topics = new ArrayList<CreateTopicInfo>();
                            for (int i = 0; i < array.length(); i++) {
                                // getJSONObject throws when an element is not an object, which
                                // ends the loop in the catch.
                                CreateTopicInfo info = JsonParser.parseTopicInfo(array.getJSONObject(i));
                                topics.add(info);
                            }
                        }
                        notifyListeners(Event.EVENT_GET_UNFINISHED_ANSWER_SUCCESS, this);
                        break;
                    default:
                        notifyListeners(Event.EVENT_GET_UNFINISHED_ANSWER_FAIL, this);
                        break;
                }
            } else {
                notifyListeners(Event.EVENT_GET_UNFINISHED_ANSWER_FAIL, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from sending or parsing is reported as the failure event.
            notifyListeners(Event.EVENT_GET_UNFINISHED_ANSWER_FAIL, this);
        }
    }

    /**
     * 获取未完成题目
     */
    public final List<CreateTopicInfo> getTopics() {
        return topics;
    }

    /**
     * 设置排序规则
     * 
     * @param sequence
     */
    public final void setSequence(int sequence) {
        this.sequence = sequence;
    }

}
