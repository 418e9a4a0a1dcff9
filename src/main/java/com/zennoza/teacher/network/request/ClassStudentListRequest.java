/*
 * Posts a class id and today flag to the address registered under this class, turns the returned
 * student array into StudentInfo objects, and reports the result through listener events. run()
 * sends the form through NetworkUtils.httpPost. Only a reply whose "flag" is 0 fills the list and
 * raises the success event; an empty reply, another flag or any exception raises the failure
 * event. Callers read the list through the getters after the success event.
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
 * 获取一个班级的所有学生
 * 
 */
@Deprecated
public class ClassStudentListRequest extends ProtocolRequest {

	private int classId;
	private int isToday;
	private List<StudentInfo> students;

	public ClassStudentListRequest(int classId, int isToday) {
		// The address is looked up by Class.toString(), so the key is the text "class " followed
		// by the full class name.
		super(ProtocolAddressManager.instance().getProtocolAddress(
				ClassStudentListRequest.class.toString()));
		this.classId = classId;
		this.isToday = isToday;
	}
	
	public final int getClassId() {
		return classId;
	}

	/**
	 * Hands out the list only when the asked id matches the one this request was built with; a
	 * request for class 7 asked about class 8 returns null.
	 */
	public final List<StudentInfo> getStudentsByClass(int classId) {
		return this.classId == classId ? students : null;
	}
	
	public final List<StudentInfo> getStudents() {
		return students;
	}

	@Override
	public void run() {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("dataType", "find_students_by_class");
			map.put("classId", String.valueOf(classId));
			map.put("isToday", String.valueOf(isToday));
			String result  = NetworkUtils.httpPost(this, map);

			AppLogger.debug("--002-----reqGetOneClassStuList----result = " + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject rootObject = new JSONObject(result);
				// A missing or null flag becomes -1, so it takes the failure branch.
				int flag = rootObject.isNull("flag") ? -1 : rootObject.getInt("flag");
				if(flag == 0){
					JSONArray studentArray = rootObject.getJSONArray("data");
					if (studentArray != null && studentArray.length() > 0) {
						// The list is created only for a non-empty array, so an empty array leaves
						// students null while success is still reported.
						students = new ArrayList<StudentInfo>();
						StudentInfo studentInfo = null;
						JSONObject studentObject = null;
						for (int i = 0; i < studentArray.length(); i++) {
							studentInfo = new StudentInfo();
							studentObject = studentArray.getJSONObject(i);
							// classId comes from the request, not from each student entry.
							studentInfo.classId = classId;
							studentInfo.pupilId = studentObject.isNull("pupilId") ? -1 : studentObject.optInt("pupilId");
							studentInfo.pupilUserName = studentObject.isNull("pupilUsername") ? "" : studentObject.optString("pupilUsername");
							studentInfo.pupilHeaderPic = studentObject.isNull("pupilHeaderPic") ? "" : studentObject.optString("pupilHeaderPic");
							studentInfo.pupilPhoneNumber = studentObject.isNull("pupilPhonenumber") ? "" : studentObject.optString("pupilPhonenumber");
							studentInfo.grade = studentObject.isNull("grade") ? "" : studentObject.optString("grade");
							studentInfo.realName = studentObject.isNull("pupilName") ? "" : studentObject.optString("pupilName");
							studentInfo.gender = studentObject.isNull("gender") ? "" : studentObject.optString("gender");
					    
							// The im object is optional; without it account keeps its default.
							JSONObject imJsonObject = studentObject.optJSONObject("im");
							if (imJsonObject != null) {
								studentInfo.account = imJsonObject.optString("accid");
							}
							
							// Loyalty is fixed at 10 for every student, not read from the reply.
							studentInfo.loyalty = 10;
							students.add(studentInfo);
						}
					}
					notifyListeners(Event.EVENT_GET_ONE_CLASS_STU_SUCCESS, this);
				} else {
					notifyListeners(Event.EVENT_GET_ONE_CLASS_STU_FAILD, this);
				}
			} else {
				notifyListeners(Event.EVENT_GET_ONE_CLASS_STU_FAILD, this);
			}
		}
		catch (Exception e) {
			notifyListeners(Event.EVENT_GET_ONE_CLASS_STU_FAILD, this);
			e.printStackTrace();
		}
	}
}
