/*
 * Queries the students linked to a class's topics for the given knowledge points, within a
 * creation-date window, and exposes them through getStudents. run builds the parameters from the
 * ClassInfo and the filter values and posts them with NetworkUtils.httpPost. On a zero flag it
 * parses the data array with parseStudents and then sends the success event; any other outcome
 * sends the failure event. The address comes from ProtocolAddressManager using an empty key.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GetStuListByClassIdAndKnowledgeRequest extends ProtocolRequest {
	private ClassInfo classInfo;
	private String knowledges;
	/**
	 * Formats the default start of the window as year-month-day text.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private boolean filterByCreateTime;
	private String createTime;

	/**
	 * Stays null until parseStudents finds a non-empty data array, so callers must handle null
	 * even after a success event.
	 */
	private List<StudentInfo> stuList;

	public GetStuListByClassIdAndKnowledgeRequest(ClassInfo classInfo,
			String knowledge, boolean filterByCreateTime, String createTime) {
		super(ProtocolAddressManager.instance().getProtocolAddress(""));
		AppLogger.debug("--ReqGetStuListByClassIdAndKnowledge-url="
				+ ProtocolAddressManager.instance().getProtocolAddress(""));
		this.classInfo = classInfo;
		this.knowledges = knowledge;
		this.filterByCreateTime = filterByCreateTime;
		this.createTime = createTime;
	}

	/**
	 * Errors inside this method are only printed, so run still reports success; an error partway
	 * through leaves stuList holding the entries read up to that point.
	 */
	private void parseStudents(JSONObject jsonObject) {
		if (!jsonObject.isNull("data")) {
			JSONArray jsonArray;
			try {
				jsonArray = jsonObject.getJSONArray("data");
				if (jsonArray != null && jsonArray.length() > 0) {
					stuList = new ArrayList<StudentInfo>();
					for (int i = 0; i < jsonArray.length(); i++) {
						StudentInfo studentInfo = new StudentInfo();
						JSONObject objPupil = jsonArray.getJSONObject(i);
						// A missing pupilId becomes -1, and missing text fields become empty
						// strings.
						studentInfo.pupilId = objPupil.isNull("pupilId") ? -1
								: objPupil.optInt("pupilId");
						studentInfo.pupilUserName = objPupil
								.isNull("pupilUsername") ? "" : objPupil
								.optString("pupilUsername");
						studentInfo.grade = objPupil.isNull("grade") ? ""
								: objPupil.optString("grade");
						studentInfo.pupilHeaderPic = objPupil
								.isNull("pupilHeaderPic") ? "" : objPupil
								.optString("pupilHeaderPic");
						studentInfo.realName = objPupil.isNull("pupilName") ? ""
								: objPupil.optString("pupilName");
						stuList.add(studentInfo);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public List<StudentInfo> getStudents() {
		return stuList;
	}

	@Override
	public void run() {
		super.run();
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("dataType", "student_find_in_topic_by_class");
			// classInfo must be non-null; a null one throws here, and the catch turns that into
			// the failure event.
			map.put("class_id", classInfo.classId + "");
			map.put("knowledges", knowledges);
			map.put("subject_name", classInfo.subjectName);
			// The today, spoken and urgent filters are always sent as 0.
			map.put("is_today", "0");
			map.put("is_spoken", "0");
			map.put("is_urgent", "0");
			// With filterByCreateTime, both bounds equal createTime, which narrows the results to
			// that one value; otherwise only a lower bound is sent.
			if (filterByCreateTime) {
				map.put("create_time_from", createTime);
				map.put("create_time_to", createTime);
			} else {
				// The lower bound is six days before now: 6 × 24 × 3600 × 1000 = 518,400,000 ms,
				// so a run on the 10th of a month sends the 4th.
				map.put(
						"create_time_from",
						dateFormat.format(new Date(System.currentTimeMillis()
								- (long) 6 * 24 * 3600 * 1000)));
			}

			AppLogger
					.debug("--ReqGetStuListByClassIdAndKnowledge-----map=" + map);
			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("--ReqGetStuListByClassIdAndKnowledge-----result="
					+ result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				int flag = jsonObject.isNull("flag") ? -1 : jsonObject
						.optInt("flag");
				if (flag == 0) {
					parseStudents(jsonObject);
					AppLogger
							.debug("--ReqGetStuListByClassIdAndKnowledge-----notifyListener---");
					notifyListeners(Event.EVENT_GET_STU_LIST_BY_CLASSID_AND_KNOWLEDGE_SUCCESS, this);
				} else {
					notifyListeners(Event.EVENT_GET_STU_LIST_BY_CLASSID_AND_KNOWLEDGE_FAILD, this);
				}
			} else {
				notifyListeners(Event.EVENT_GET_STU_LIST_BY_CLASSID_AND_KNOWLEDGE_FAILD, this);
			}

		} catch (Exception e) {
			e.printStackTrace();
			notifyListeners(Event.EVENT_GET_STU_LIST_BY_CLASSID_AND_KNOWLEDGE_FAILD, this);
		}
	}
}
