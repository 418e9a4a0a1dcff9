/*
 * Fetches a school's students, optionally narrowed by an in-class flag and a search keyword, and
 * turns each JSON entry into a StudentInfo appended to the list that getStudents returns. run
 * posts the parameters through NetworkUtils.httpPost and parses the reply when its flag is 0. It
 * then notifies listeners with the success event; an empty reply, a non-zero flag or any exception
 * gives the fail event instead. The list is created in the constructor and is never null, but
 * entries parsed before an exception stay in it.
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

/*
 * 获取学校学生列表
 */
public final class GetSchoolStuListRequest extends ProtocolRequest {

	/**
	 * run only appends to this list and never clears it, so running the same instance twice adds
	 * the second results after the first.
	 */
	private List<StudentInfo> students;

	private String keyword;
	private boolean isInClass;
	private String schoolId;

	/**
	 * 构造方法
	 * 
	 * @param schoolId
	 *            学校Id
	 * @param isInClass
	 *            是否在班级中
	 * @param keyword
	 *            查询信息
	 */
	public GetSchoolStuListRequest(String schoolId, boolean isInClass,
			String keyword) {
		super(ProtocolAddressManager.SCHOOL_GET_STUDENT);
		this.schoolId = schoolId;
		this.isInClass = isInClass;
		this.keyword = keyword;
		students = new ArrayList<StudentInfo>();
	}

	public List<StudentInfo> getStudents() {
		return students;
	}

	@Override
	public void run() {
		super.run();

		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("schoolId", schoolId);
			// The flag is sent as the literal text true or false.
			map.put("isInClass", isInClass ? "true" : "false");
			// A null or empty keyword is left out, so the server gets no keyword field at all.
			if (!TextUtils.isEmpty(keyword)) {
				map.put("keyword", keyword);
			}
			AppLogger.debug("--ReqGetStuListBySchool-----map=" + map);
			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("--ReqGetStuListBySchool-----result=" + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				int flag = jsonObject.isNull("flag") ? -1 : jsonObject
						.optInt("flag");
				if (flag == 0) {
					// getJSONArray throws when data is missing or is not an array, so the catch
					// reports failure even though the flag was 0.
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					if (jsonArray != null && jsonArray.length() > 0) {
						int length = jsonArray.length();
						for (int i = 0; i < length; i++) {
							JSONObject objPupil = jsonArray.getJSONObject(i);
							StudentInfo studentInfo = new StudentInfo();
							if (objPupil != null) {
								// Missing or null fields default to 0 for pupilId and to empty
								// strings for the text fields.
								studentInfo.pupilId = objPupil
										.isNull("pupilId") ? 0 : objPupil
										.optInt("pupilId");
								studentInfo.pupilUserName = objPupil
										.isNull("pupilUsername") ? ""
										: objPupil
												.optString("pupilUsername");
								studentInfo.pupilPhoneNumber = objPupil
										.isNull("pupilPhonenumber") ? ""
										: objPupil
												.optString("pupilPhonenumber");
								studentInfo.realName = objPupil
										.isNull("pupilName") ? "" : objPupil
										.optString("pupilName");

								studentInfo.pupilHeaderPic = objPupil
										.isNull("pupilHeaderPic") ? ""
										: objPupil
												.optString("pupilHeaderPic");
								studentInfo.grade = objPupil
										.isNull("grade") ? "" : objPupil
										.optString("grade");

								studentInfo.schoolName = objPupil
										.isNull("school") ? "" : objPupil
										.optString("school");
								students.add(studentInfo);
							}
						}
					}
					// Success is reported even when data is empty, which leaves the list empty.
					notifyListeners(Event.EVENT_SCHOOL_GET_STUDENT_SUCCESS, this);
				} else {
					notifyListeners(Event.EVENT_SCHOOL_GET_STUDENT_FAIL, this);
				}
			} else {
				notifyListeners(Event.EVENT_SCHOOL_GET_STUDENT_FAIL, this);
			}
		} catch (Exception e) {
			notifyListeners(Event.EVENT_SCHOOL_GET_STUDENT_FAIL, this);
			e.printStackTrace();
		}
	}

}
