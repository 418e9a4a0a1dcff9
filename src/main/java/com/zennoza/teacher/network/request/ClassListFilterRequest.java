/*
 * Posts a paged class search for one school and turns the reply into ClassInfo objects. The caller
 * picks a filter with filterType (0 teachers, 1 grade and subject, 2 creation-time range), calls
 * the matching setter, then runs the request. run builds the form map, posts it through
 * NetworkUtils, parses "data" into classes, and tells listeners success or failure through
 * notifyListeners. The classes list is created once in the constructor and only appended to, so
 * results accumulate if the same object runs again.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 班级筛选请求
 * 
 */
public class ClassListFilterRequest extends ProtocolRequest {

	private int schoolId;
	private int pageNum;
	private String subjectName;
	private int gradeId;
	private String startTime;
	private String endTime;
	private String teacherIds;
	/**
	 * Read directly by run. A value other than 0, 1 or 2 matches no case, so only _pageNum is
	 * posted.
	 */
	public int filterType;
	private List<ClassInfo> classes;

	public ClassListFilterRequest(int schoolId) {
		// The address key is Class.toString(), which is "class " followed by the full class name.
		super(ProtocolAddressManager.instance().getProtocolAddress(
				ClassListFilterRequest.class.toString()));
		this.schoolId = schoolId;
		classes = new ArrayList<ClassInfo>();
	}

	/**
	 * Each element is read in its own try block, so one bad element is logged and skipped while
	 * the rest are still added. Null or missing keys get defaults: -1 for ids and createTime, ""
	 * for text, "0" for the four counters kept as strings, and 0 for stuNumber and flag.
	 */
	private void parseClasses(JSONArray array) {
		int length = array.length();
		if(array != null && array.length() > 0){
		for (int i = 0; i < length; i++) {
			try {
				JSONObject object = array.getJSONObject(i);
				ClassInfo classInfo = new ClassInfo();
				if (object != null) {
					classInfo.classId = object.isNull("id") ? -1 : object
							.optInt("id");
					classInfo.createUserId = object.isNull("createUserId") ? -1
							: object.optInt("createUserId");
					classInfo.className = object.isNull("name") ? "" : object
							.optString("name");
					classInfo.gradeId = object.isNull("gradeId") ? -1 : object
							.optInt("gradeId");
					classInfo.subjectName = object.isNull("subject") ? ""
							: object.optString("subject");
					classInfo.createTime = object.isNull("createTime") ? -1
							: object.optLong("createTime");
					classInfo.createUserName = object.isNull("createUserName") ? ""
							: object.optString("createUserName");
					classInfo.newTopicNum = object.isNull("newTopicNum") ? "0"
							: object.optString("newTopicNum");
					classInfo.newStusNum = object.isNull("newStusNum") ? "0"
							: object.optString("newStusNum");
					classInfo.spokenTopicNum = object.isNull("spokenTopicNum") ? "0"
							: object.optString("spokenTopicNum");
					classInfo.urgentTopicNum = object.isNull("urgentTopicNum") ? "0"
							: object.optString("urgentTopicNum");
					classInfo.stuNumber = object.isNull("numberOfStus") ? 0: object.optInt("numberOfStus");
					classInfo.flag = object.isNull("flag") ? 0: object.optInt("flag");
					classes.add(classInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		}
	}

	/**
	 * Returns the list held by this request itself, so later runs keep appending to what the
	 * caller holds.
	 */
	public final List<ClassInfo> getClasses() {
		return classes;
	}

	public final void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
	
	public final void setGradeAndSubject(int gradeId, String subjectName) {
		this.gradeId = gradeId;
		this.subjectName = subjectName;
	}
	
	/**
	 * Both timestamps are kept as decimal strings because the form map only carries strings; for
	 * example, start 1000 becomes "1000".
	 */
	public final void setTimeRange(long start, long end) {
		this.startTime = String.valueOf(start);
		this.endTime = String.valueOf(end);
	}
	
	public final void setTeacherIds(String teacherIds) {
		this.teacherIds = teacherIds;
	}

	@Override
	public void run() {
		try {
			Map<String, String> map = new HashMap<String, String>();
			switch (filterType) {
			case 0: // 按老师筛选
				map.put("dataType", "class_find_by_school_filter_by_teachers");
				map.put("school_id", String.valueOf(schoolId));
				map.put("teacher_ids", teacherIds);
				break;
			case 1: // 按年级及学科筛选
				map.put("dataType",
						"class_find_by_school_filter_by_grade_and_subject");
				map.put("school_id", String.valueOf(schoolId));
				map.put("grade_id", String.valueOf(gradeId));
				map.put("subject_name", subjectName);
				break;
			case 2: // 按时间段筛选
				map.put("dataType", "class_find_by_school_filter_by_create_time");
				map.put("school_id", String.valueOf(schoolId));
				map.put("start_time", startTime);
				map.put("end_time", endTime);
				break;
			}
			// Sent for every filter. pageNum is 0 unless setPageNum was called.
			map.put("_pageNum", String.valueOf(pageNum));
			AppLogger.debug("--001-----map = " + map.toString());
			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("--002-----reqGetFilterClassInfo----result = " + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				// A missing or null flag counts as -1, which is failure. A flag that is present
				// but not a number makes getInt throw, and the catch below sends the failure
				// event.
				int flag = object.isNull("flag") ? -1 : object.getInt("flag");
				if (flag == 0) {
					// getJSONArray throws when "data" is absent, so a flag of 0 without data still
					// reports failure through the catch.
					JSONArray array = object.getJSONArray("data");
					if (array != null && array.length() > 0) {
						parseClasses(array);
					}
					AppLogger.debug("-----------flag == 0");
					notifyListeners(Event.EVENT_GET_FILTER_CLASS_LIST_SUCCESS, this);
				} else {
					notifyListeners(Event.EVENT_GET_FILTER_CLASS_LIST_FAILD, this);
				}
			} else {
				notifyListeners(Event.EVENT_GET_FILTER_CLASS_LIST_FAILD, this);
			}

		} catch (Exception e) {
			notifyListeners(Event.EVENT_GET_FILTER_CLASS_LIST_FAILD, this);
			e.printStackTrace();
		}

	}

}
