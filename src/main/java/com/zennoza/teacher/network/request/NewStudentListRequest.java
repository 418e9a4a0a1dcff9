/*
 * Fetches a student list by class, teacher or school, picking the first non-empty id in that
 * order, and parses each entry into a StudentInfo that includes study-plan and micro-course
 * counts. run() builds the form, posts it, and on flag 0 hands the whole reply to parseStudents
 * before raising the same success event the class student request uses. With all three ids empty
 * it raises the failure event without any network call.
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

/**
 * 获取班级所有学生
 *
 */
public class NewStudentListRequest extends ProtocolRequest {

	private String classId;
	private String schoolId;
	private String teacherId;
	private boolean isToday = false;
	private List<StudentInfo> students;

	public NewStudentListRequest(String classId, String teacherId, String schoolId, boolean isToday) {
		super(ProtocolAddressManager.instance().getProtocolAddress(
				NewStudentListRequest.class.toString()));
		this.classId = classId;
		this.teacherId = teacherId;
		this.schoolId = schoolId;
		this.isToday = isToday;
	}

	/**
	 * Catches its own errors, so a bad entry stops parsing partway and leaves the entries read so
	 * far in the list while run() still reports success.
	 */
	private void parseStudents(JSONObject json) {
		// A missing or null data field leaves students null.
		if(!json.isNull("data")){
		    JSONArray students;
			try {
				students = json.getJSONArray("data");
				if (students != null && students.length() > 0) {
					this.students = new ArrayList<StudentInfo>();
					for (int i = 0; i < students.length(); i++) {
						StudentInfo studentInfo = new StudentInfo();
						JSONObject data = students.getJSONObject(i);
						studentInfo.pupilId = data.isNull("pupilId") ? -1 : data.optInt("pupilId");
						studentInfo.pupilUserName = data.isNull("pupilUsername") ? "" : data.optString("pupilUsername");
						studentInfo.grade = data.isNull("grade") ? "" : data.optString("grade");
						studentInfo.gender = data.isNull("gender") ? "" : data.optString("gender");
						studentInfo.pupilHeaderPic = data.isNull("pupilHeaderPic") ? "" : data.optString("pupilHeaderPic");
						// Counts that are null or missing become -1.
						studentInfo.studyplanCount = data.isNull("spp_count") ? -1 : data.optInt("spp_count");
						studentInfo.microCourseCount = data.isNull("cp_count") ? -1 : data.optInt("cp_count");

						studentInfo.realName = data.isNull("pupilName") ? "" : data.optString("pupilName");
						
						JSONObject impJson = data.optJSONObject("im");
						if(impJson != null){
							// A null accid becomes an empty string; without an im object account
							// keeps its default.
							studentInfo.account = impJson.isNull("accid") ? "" : impJson.optString("accid");
						}
						this.students.add(studentInfo);
					}
			   }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
   }
	
	public final List<StudentInfo> getStudents() {
		return students;
	}

	@Override
	public void run() {
		super.run();
		String result = "";
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			// Class wins over teacher, and teacher over school: with classId "12" and teacherId
			// "5" only the class query is sent, using keys classId and isToday, while the other
			// two queries use teacher_id, school_id and is_today.
			if (!TextUtils.isEmpty(classId)) {
				map.put("dataType", "find_students_by_class");
				map.put("classId", classId);
				// The boolean is sent as "1" or "0".
				map.put("isToday", isToday ? "1" : "0");
			} else if(!TextUtils.isEmpty(teacherId)){
				map.put("dataType", "student_find_by_teacher");
				map.put("teacher_id", teacherId);
				map.put("is_today", isToday ? "1" : "0");
			} else if(!TextUtils.isEmpty(schoolId)) {
				map.put("dataType", "student_find_by_school");
				map.put("school_id", schoolId);
				map.put("is_today", isToday ? "1" : "0");
			} else {
				notifyListeners(Event.EVENT_GET_ONE_CLASS_STU_FAILD, this);
				return;
			}
			
			AppLogger.debug("--ReqGetNewStuList-----map=" + map);
			result  = NetworkUtils.httpPost(this, map);
			AppLogger.debug("--ReqGetNewStuList-----result=" + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject json = new JSONObject(result);
				int flag = json.isNull("flag") ? -1 : json.optInt("flag");
				if(flag == 0){
					parseStudents(json);
					notifyListeners(Event.EVENT_GET_ONE_CLASS_STU_SUCCESS, this);
				} else {
					notifyListeners(Event.EVENT_GET_ONE_CLASS_STU_FAILD, this);
				}
			} else {
				notifyListeners(Event.EVENT_GET_ONE_CLASS_STU_FAILD, this);
			}
		}
		catch (Exception e) {
			// Failures here are reported without printing the exception.
			notifyListeners(Event.EVENT_GET_ONE_CLASS_STU_FAILD, this);
		}
	}
}
