/*
 * Fetches a teacher's topic list, either for one class and subject or across all classes, and
 * converts the data array into CreateTopicInfo objects with fastjson. Call setMode, and for the
 * per-class mode also setClassAndSubject, before run. Read results through getTopics after the
 * success event.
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

@Deprecated
public class WillTeachRequest extends ProtocolRequest {

	/**
	 * mode defaults to 0, the per-class query.
	 */
	private int mode, teacherId, classId, spokenFlag, isToday;
	private String subjectName;
	private List<CreateTopicInfo> topics;

	public final List<CreateTopicInfo> getTopics() {
		return topics;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final void setClassAndSubject(int classId, String subjectName) {
		this.classId = classId;
		this.subjectName = subjectName;
	}

	public WillTeachRequest(int teacherId, int spokenFlag, int isToday) {
		super(ProtocolAddressManager.instance().getProtocolAddress(WillTeachRequest.class.toString()));
		this.teacherId = teacherId;
		this.spokenFlag = spokenFlag;
		this.isToday = isToday;
	}

	@Override
	public void run() {
		super.run();
		try {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			// Mode 0 needs setClassAndSubject first; otherwise classId 0 and a null subject_name
			// are sent. A mode other than 0 or 1 sends no dataType at all.
			if (mode == 0) {
				hashMap.put("dataType", "teacher_get_spoken_byclass");
				hashMap.put("classId", String.valueOf(classId));
				hashMap.put("subject_name", subjectName);
			} else if (mode == 1) {
				hashMap.put("dataType", "teacher_get_allspoken");
			}

			hashMap.put("teacherId", String.valueOf(teacherId));
			hashMap.put("spoken_flag", String.valueOf(spokenFlag));
			hashMap.put("is_today", String.valueOf(isToday));

			AppLogger.debug("--ReqGetWillTeach-----map=" + hashMap);

			String result = NetworkUtils.httpPost(this, hashMap);
			AppLogger.debug("--ReqGetWillTeach-----result=" + result);

			if (!TextUtils.isEmpty(result)) {
				JSONObject obj = new JSONObject(result);
				int flag = obj.isNull("flag") ? -1 : obj.optInt("flag");
				if (flag == 0) {
					// getJSONArray throws if data is missing or not an array, and that is reported
					// as failure. An empty array still succeeds but leaves topics unchanged, which
					// is null for a fresh request.
					JSONArray json = obj.getJSONArray("data");
					if (null != json && json.length() > 0) {
						topics = JSON.parseArray(json.toString(), CreateTopicInfo.class);
					}
					notifyListeners(Event.EVENT_GET_WILL_TEACH_SUCCESS, this);
				} else {
					notifyListeners(Event.EVENT_GET_WILL_TEACH_FAILED, this);
				}
			} else {
				notifyListeners(Event.EVENT_GET_WILL_TEACH_FAILED, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			notifyListeners(Event.EVENT_GET_WILL_TEACH_FAILED, this);
		}
	}

}
