/*
 * Fetches one page of exercise sheets for a class and converts the reply's "data" array into
 * CreateTopicInfo objects with fastjson. The constructor fixes the class, page and optional
 * subject. run posts them with dataType "find_questions_by_class" and notifies listeners of
 * success or failure, after which getTopics returns the parsed page.
 */
package com.zennoza.teacher.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按班级分页获取习题单 Request
 * 
 */
public final class ClassTopicsRequest extends ProtocolRequest {

	/**
	 * Picks the form layout in run. Only mode 0 is handled there, and the constructor sets 0.
	 */
	private int queryMode = 0;

	private String classId;
	private int pageNum = 1;
	private String subjectType;
	private String todayFlag;

	private List<CreateTopicInfo> topics;

	private Context context;

	public ClassTopicsRequest(Context context, String classId, int pageNum,
			String subjectType) {
		super(ProtocolAddressManager.instance().getProtocolAddress(""));
		this.context = context;
		this.classId = classId;
		this.subjectType = subjectType;
		// Sent as isToday.
		this.todayFlag = "0";
		this.queryMode = 0;
		this.pageNum = pageNum;
	}

	public final List<CreateTopicInfo> getTopics() {
		return topics;
	}

	@Override
	public final void run() {
		super.run();
		try {
			Map<String, String> map = new HashMap<String, String>();
			switch (queryMode) {
			case 0: {
				map.put("dataType", "find_questions_by_class");
				map.put("classId", classId);
				map.put("isToday", todayFlag);
				map.put("_pageNum", String.valueOf(pageNum));
				// When subjectType is null or empty, it is left out of the form entirely rather
				// than sent blank.
				if (!TextUtils.isEmpty(subjectType)) {
					map.put("subjectType", subjectType);
				}
			}
				break;
			}
			AppLogger.debug("--ReqGetClassTopicsWithPager-----map=" + map);
			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("--ReqGetClassTopicsWithPager-----result=" + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				int flag = jsonObject.isNull("flag") ? -1 : jsonObject
						.optInt("flag");
				if (flag == 0) {
					// optJSONArray gives null when "data" is missing or not an array. In that
					// case, as with an empty array, topics keeps its previous value (null on a new
					// request) and success is still reported.
					JSONArray array = jsonObject.optJSONArray("data");
					if (array != null && array.length() > 0) {
						topics = JSON.parseArray(array.toString(),
								CreateTopicInfo.class);
					}
					AppLogger.debug("--ReqGetClassTopicsWithPager-----notifyListener  EVENT_GET_CLASS_TOPIC_BY_CLASSID_SUCCESS=");
					notifyListeners(Event.EVENT_GET_CLASS_TOPIC_BY_CLASSID_SUCCESS, this);
				} else {
					notifyListeners(Event.EVENT_GET_CLASS_TOPIC_BY_CLASSID_FAILED, this);
				}
			} else {
				notifyListeners(Event.EVENT_GET_CLASS_TOPIC_BY_CLASSID_FAILED, this);
			}
		} catch (Exception e) {
			// Any exception, including malformed JSON, becomes the failure event, and nothing is
			// logged here.
			notifyListeners(Event.EVENT_GET_CLASS_TOPIC_BY_CLASSID_FAILED, this);
		}
	}

}
