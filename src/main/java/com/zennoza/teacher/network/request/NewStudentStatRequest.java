/*
 * Asks the server for three counts, new students, new topics and total students, and keeps them
 * for the getters. run sends the per-teacher query when teacherId is non-empty and the
 * class-status query otherwise. The two replies use different key names, and run reads the names
 * that match the query. The constructor fixes today at true, so is_today is always sent as "1".
 */
package com.zennoza.teacher.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取老师或学校今天新增的学生数和题目数
 */
public final class NewStudentStatRequest extends ProtocolRequest {
	private Context context;
	private String teacherId;
	private String schoolId;
	private boolean today;
	/**
	 * The counts stay 0 until a successful reply fills them; a missing or null field also gives 0.
	 */
	private int newStudentCount;
	private int newTopicCount;
	private int totalStudentCount;

	public NewStudentStatRequest(
			Context context, String teacherId, String protocolAddress) {
		super(protocolAddress);
		this.context = context;
		this.teacherId = teacherId;
		today = true;
		this.schoolId = null;
	}

	public final int getNewTopicCount() { return newTopicCount; }

	public final int getNewStudentCount() { return newStudentCount; }

	public final int getTotalStudentCount() { return totalStudentCount; }

	@Override
	public final void run() {
		super.run();

		try {
			HashMap<String, String> map = new HashMap<String, String>();
			// The branch taken here also decides which key names are read from the reply below.
			if (!TextUtils.isEmpty(teacherId)) {
				map.put("dataType", "statistic_new_student_and_topic_by_teacher");
				map.put("teacher_id", teacherId);
				map.put("is_today", today ? "1" : "0");
			} else {
				map.put("dataType", "get_classes_status");
				map.put("school_id", schoolId);
				map.put("is_today", today ? "1" : "0");
			}
			AppLogger.debug("--ReqGetNewStudentAndNewTopic-----map=" + map);
			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("--ReqGetNewStudentAndNewTopic-----result="
					+ result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject jobj = new JSONObject(result);
				// A missing or null flag becomes -1 and raises the failed event.
				int flag = jobj.isNull("flag") ? -1 : jobj.getInt("flag");

				if (flag == 0) {
					// A parse error inside data is only printed; success is still raised, with the
					// counts read before the error kept.
					try {
						if (!jobj.isNull("data")) {
							JSONObject jobject = jobj.getJSONObject("data");
							if (!TextUtils.isEmpty(teacherId)) {
								newStudentCount = (jobject.isNull("new_student") ? 0
										: jobject.optInt("new_student"));
								newTopicCount = (jobject.isNull("new_topic") ? 0
										: jobject.optInt("new_topic"));
								totalStudentCount = (jobject
										.isNull("total_student") ? 0 : jobject
										.optInt("total_student"));
							} else {
								// The class-status reply uses the same fields with a _count
								// suffix, for example new_student_count.
								newStudentCount = (jobject
										.isNull("new_student_count") ? 0
										: jobject.optInt("new_student_count"));
								newTopicCount = (jobject
										.isNull("new_topic_count") ? 0
										: jobject.optInt("new_topic_count"));
								totalStudentCount = (jobject
										.isNull("total_student_count") ? 0
										: jobject.optInt("total_student_count"));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					notifyListeners(Event.EVENT_GET_NEW_ADD_STUDENT_AND_TOPIC_SUCCESS, this);
				} else {
					notifyListeners(Event.EVENT_GET_NEW_ADD_STUDENT_AND_TOPIC_FAILED, this);
				}
			} else {
				notifyListeners(Event.EVENT_GET_NEW_ADD_STUDENT_AND_TOPIC_FAILED, this);
			}
		} catch (Exception e) {
			// Any exception, such as a reply that is not valid JSON, raises the failed event.
			notifyListeners(Event.EVENT_GET_NEW_ADD_STUDENT_AND_TOPIC_FAILED, this);
		}
	}
}
