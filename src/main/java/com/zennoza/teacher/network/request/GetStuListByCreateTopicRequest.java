/*
 * Looks up students attached to topics, scoped by class, teacher or school according to queryType,
 * and passes today, spoken and urgent filters as integers. The same id is sent as class_id,
 * teacher_id or school_id depending on the scope. Callers therefore set queryType, plus the
 * subject name for class scope, before run. run posts through NetworkUtils.httpPost, fills
 * students from a zero-flag reply, and notifies listeners with the success or failure event.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetStuListByCreateTopicRequest extends ProtocolRequest {
	/**
	 * Null until a reply carries a non-empty data array; a successful reply with an empty array
	 * leaves it null.
	 */
	private List<StudentInfo> students;

	private int queryType = 0;// 0,查找班级下的学生;1,查找本老师创建topic的学生;2,查找本学校topics下的学生
	private int id;
	private int isToday;
	private int isSpoken;
	private int isUrgent;
	private String subjectName;

	public GetStuListByCreateTopicRequest(int id, int isToday, int isSpoken,
			int isUrgent) {
		super(
				ProtocolAddressManager.instance().getProtocolAddress(
						GetStuListByCreateTopicRequest.class.toString()));
		this.id = id;
		this.isSpoken = isSpoken;
		this.isUrgent = isUrgent;
		this.isToday = isToday;
	}

	public final List<StudentInfo> getStudents() {
		return students;
	}

	public final void setQueryType(int queryType) {
		this.queryType = queryType;
	}

	public final void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	@Override
	public void run() {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			// A queryType outside 0 to 2 sends no dataType and no id, only the three filters.
			switch (queryType) {
			case 0:
				map.put("dataType", "student_find_in_topic_by_class");
				map.put("class_id", id + "");
				// subjectName is used only for class scope and stays null unless setSubjectName
				// was called.
				map.put("subject_name", subjectName);
				break;
			case 1:
				map.put("dataType", "student_find_in_topic_by_teacher");
				map.put("teacher_id", id + "");
				break;
			case 2:
				map.put("dataType", "student_find_in_topic_by_school");
				map.put("school_id", id + "");
				break;
			default:
				break;
			}
			// The filters are sent as their integer text, so an isToday of 1 becomes "1".
			map.put("is_today", isToday + "");
			map.put("is_spoken", isSpoken + "");
			map.put("is_urgent", isUrgent + "");

			AppLogger.debug("--001-----ReqGetStuListByCreateTopic---- map= "
					+ map);
			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("--002-----ReqGetStuListByCreateTopic----result = "
					+ result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				// Unlike optInt, getInt throws on a non-numeric flag, and the catch reports that
				// as failure.
				int flag = jsonObject.isNull("flag") ? -1 : jsonObject
						.getInt("flag");
				if (flag == 0) {
					// getJSONArray throws when data is missing, which also ends in the failure
					// event.
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					if (jsonArray != null && jsonArray.length() > 0) {
						students = new ArrayList<StudentInfo>();
						for (int i = 0; i < jsonArray.length(); i++) {
							StudentInfo studentInfo = new StudentInfo();
							JSONObject objPupil = jsonArray.getJSONObject(i);
							// A missing pupilId becomes -1; a missing name or picture becomes an
							// empty string.
							studentInfo.pupilId = objPupil.isNull("pupilId") ? -1
									: objPupil.optInt("pupilId");
							studentInfo.pupilUserName = objPupil
									.isNull("pupilUsername") ? "" : objPupil
									.optString("pupilUsername");
							studentInfo.realName = objPupil.isNull("pupilName") ? ""
									: objPupil.optString("pupilName");
							studentInfo.pupilHeaderPic = objPupil
									.isNull("pupilHeaderPic") ? "" : objPupil
									.optString("pupilHeaderPic");
							students.add(studentInfo);
						}
					}
					notifyListeners(Event.EVENT_GET_STU_LIST_FROM_CREATE_TOPIC_SUCCESS, this);
				} else {
					notifyListeners(Event.EVENT_GET_STU_LIST_FROM_CREATE_TOPIC_FAILD, this);
				}
			} else {
				notifyListeners(Event.EVENT_GET_STU_LIST_FROM_CREATE_TOPIC_FAILD, this);
			}
		} catch (Exception e) {
			// Any exception, including a malformed reply or an array entry that is not an object,
			// ends in the failure event.
			notifyListeners(Event.EVENT_GET_STU_LIST_FROM_CREATE_TOPIC_FAILD, this);
			e.printStackTrace();
		}
	}
}
