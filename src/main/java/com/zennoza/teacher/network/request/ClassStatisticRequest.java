/*
 * Fetches five summary values for one class and subject (students, spoken topics, course, class
 * messages, study plan) and keeps them as strings for listeners to read through the getters. run
 * posts the teacher id, class id and subject name with dataType "class_statistic". It then reads
 * the "data" object of a reply whose flag is 0. Marked deprecated.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 班级统计信息请求
 * 
 */
@Deprecated
public final class ClassStatisticRequest extends ProtocolRequest {

	private int teacherId;
	private String classId;
	private String subjectName;

	private String student;
	private String spokenTopic;
	private String course;
	private String classMessage;
	private String studyPlan;

	public ClassStatisticRequest(int teacherId, String classId, String subjectName) {
		super(ProtocolAddressManager.instance().getProtocolAddress(""));
		this.classId = classId;
		this.subjectName = subjectName;
		this.teacherId = teacherId;
	}

	public final String getStudent() {
		return student;
	}

	public final String getSpokenTopic() {
		return spokenTopic;
	}

	public final String getCourse() {
		return course;
	}

	public final String getClassMessage() {
		return classMessage;
	}

	public final String getStudyPlan() {
		return studyPlan;
	}

	@Override
	public final void run() {
		// The parent's run happens first, before the form is built.
		super.run();
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("dataType", "class_statistic");
			map.put("teacherId", String.valueOf(teacherId));
			map.put("class_id", classId);
			map.put("subject_name", subjectName);
			AppLogger.debug("--ReqGetClassStatistic-----map=" + map);
			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("--ReqGetClassStatistic-----result=" + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				// A missing or null flag counts as -1, which is failure.
				int flag = jsonObject.isNull("flag") ? -1 : jsonObject
						.optInt("flag");
				if (flag == 0) {
					// Errors while reading data are caught here without logging, so the success
					// event still fires. Any field not yet reached keeps its earlier value, null
					// on a new request.
					try {
						if (!jsonObject.isNull("data")) {
							JSONObject data = jsonObject.getJSONObject("data");
							// Each field falls back to "" when its key is missing or null.
							student = data.isNull("student") ? "" : data
									.optString("student");
							spokenTopic = data.isNull("spoken_topic") ? ""
									: data.optString("spoken_topic");
							course = data.isNull("course") ? "" : data
									.optString("course");
							classMessage = data.isNull("class_message") ? ""
									: data.optString("class_message");
							studyPlan = data.isNull("study_plan") ? "" : data
									.optString("study_plan");
						}
					} catch (Exception e) {
					}
					notifyListeners(Event.EVENT_GET_CLASS_STATISTIC_SUCCESS, this);
				} else {
					notifyListeners(Event.EVENT_GET_CLASS_STATISTIC_FAILED, this);
				}
			} else {
				notifyListeners(Event.EVENT_GET_CLASS_STATISTIC_FAILED, this);
			}
		} catch (Exception e) {
			AppLogger.debug("--ReqGetClassStatistic-----e=" + e);
			notifyListeners(Event.EVENT_GET_CLASS_STATISTIC_FAILED, this);
		}
	}
}
