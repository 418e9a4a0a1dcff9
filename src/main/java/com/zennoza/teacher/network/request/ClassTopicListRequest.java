/*
 * Posts a class id, a subject type and a today flag to fetch a class's question list, maps the
 * reply's "data" array to CreateTopicInfo objects with fastjson, and raises a success or failure
 * event so listeners can read getTopics().
 */
package com.zennoza.teacher.network.request;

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
 * 获取班级的习题列表
 */
public class ClassTopicListRequest extends ProtocolRequest{

	private int classId;
	private String subjectType;
	private int isToday;
	private List<CreateTopicInfo> topics;

	public ClassTopicListRequest(int classId, String subjectType) {
		super(ProtocolAddressManager.instance().getProtocolAddress(
        		ClassTopicListRequest.class.toString()));
		this.subjectType = subjectType;
		// The today flag is always 1 for this request; no setter changes it.
		isToday = 1;
		this.classId = classId;
	}
	
	public final List<CreateTopicInfo> getTopics() {
		return topics;
	}

	@Override
	public void run() {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("dataType", "find_questions_by_class");
			map.put("classId", String.valueOf(classId));
			map.put("subjectType", subjectType);
			map.put("isToday", String.valueOf(isToday));
			AppLogger.debug("---001---reqGetOneClassStuTopic = " + map.toString());
			String result  = NetworkUtils.httpPost(this, map);
			AppLogger.debug("---002---reqGetOneClassStuTopic---result = " + result);
			// Only null is checked here; an empty string makes the JSONObject constructor throw,
			// which ends in the failure event.
			if (result != null) {
				JSONObject json = new JSONObject(result);
				// A missing flag defaults to 1, so it is treated as failure.
				int flag = json.isNull("flag") ? 1 : json.optInt("flag");
				if(flag == 0){
					JSONArray array = json.optJSONArray("data");
					// topics stays null when data is missing or empty, yet the success event is
					// still raised.
					if(array != null && array.length() > 0) {
						topics = JSON.parseArray(array.toString(), CreateTopicInfo.class);
					}
					notifyListeners(Event.EVENT_GET_ONE_CLASS_STU_TOPIC_SUCCESS, this);
				} else {
					notifyListeners(Event.EVENT_GET_ONE_CLASS_STU_TOPIC_FAILD, this);
				}
			} else {
				notifyListeners(Event.EVENT_GET_ONE_CLASS_STU_TOPIC_FAILD, this);
			}
		}
		catch (Exception e) {
			notifyListeners(Event.EVENT_GET_ONE_CLASS_STU_TOPIC_FAILD, this);
			e.printStackTrace();
		}
	}
	
}
