/*
 * Fetches the urgent topics of one class for one subject and keeps them for listeners. The
 * constructor fixes the class ID and subject type. run() posts them with a fixed dataType, stores
 * the parsed array on a success flag and fires the urgent-topic success event. Any other outcome
 * fires the failure event.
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
 * 根据classId和subjectType获取该班级下的急需解答题目列表信息
 */
public class GetUrgentTopicsByClassRequest extends ProtocolRequest {

    /** 班级ID */
    private String classId = null;

    /** 科目 */
    private String subjectType = null;

    /**
     * Null until a success carries a non-empty data array, because no starting list is created.
     */
    private List<CreateTopicInfo> topics;

    public GetUrgentTopicsByClassRequest(String classId, String subectType) {
        super(ProtocolAddressManager.instance().getProtocolAddress(GetUrgentTopicsByClassRequest.class.toString()));
        this.classId = classId;
        // The constructor's subectType argument is stored here and sent as subject_type.
        this.subjectType = subectType;
    }

    @Override
    public void run() {
        super.run();
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("dataType", "urgent_topic_find_all_by_class");
            // Both IDs are sent as given; null values go into the map as nulls.
            map.put("class_id", classId);
            map.put("subject_type", subjectType);
            AppLogger.debug("--ReqGetUrgentTopicByClassId-----map=" + map);
            String result = NetworkUtils.httpPost(this, map);
            AppLogger.debug("--ReqGetUrgentTopicByClassId-----result=" + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // optInt makes a flag that is not a number count as 0, the success case; a missing
                // or null flag gives -1.
                int flag = jsonObject.isNull("flag") ? -1 : jsonObject.optInt("flag");
                switch (flag) {
                    case 0:// 请求成功
                        AppLogger.debug("--ReqGetUrgentTopicByClassId-----notifyListener  EVENT_GET_URGENT_TOPIC_SUCCESS=");
                        // optJSONArray returns null for a missing or non-array data field, so a
                        // success may fire with topics unchanged.
                        JSONArray array = jsonObject.optJSONArray("data");
                        if (array != null && array.length() > 0) {
                            topics = JSON.parseArray(array.toString(), CreateTopicInfo.class);
                        }
                        notifyListeners(Event.EVENT_GET_URGENT_TOPIC_SUCCESS, this);
                        break;
                    default:// 请求失败
                        notifyListeners(Event.EVENT_GET_URGENT_TOPIC_FAILED, this);
                        break;
                }
            } else {
                notifyListeners(Event.EVENT_GET_URGENT_TOPIC_FAILED, this);
            }
        } catch (Exception e) {
            notifyListeners(Event.EVENT_GET_URGENT_TOPIC_FAILED, this);
        }
    }

    /**
     * Returns the held list or null.
     */
    public final List<CreateTopicInfo> getTopics() {
        return topics;
    }

}
