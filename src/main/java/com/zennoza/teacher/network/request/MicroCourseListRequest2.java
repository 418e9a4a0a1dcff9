/*
 * Fetches, for one user id, per-subject micro course counts for a user list and a school list in a
 * single POST. run parses the data object's two arrays into separate SubjectAndMicNumber lists.
 * The count getters then sum those lists on demand. Results should be read after the success
 * event.
 */
package com.zennoza.teacher.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.SubjectAndMicNumber;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MicroCourseListRequest2 extends ProtocolRequest {

	private Context context;
	private int userId;
	private String errorMsg = "获取信息失败";
	private List<SubjectAndMicNumber> userCourses, schoolCourses;
	private int userMicCount, schoolMicCount;

	public MicroCourseListRequest2(Context context, int userId) {
		super(ProtocolAddressManager.GET_USER_OR_SCHOOL_MICCOURSE_LIST);
		this.context = context;
		this.userId = userId;
	}

	/**
	 * Appends one item per array element that is a JSON object and skips other elements. A null or
	 * missing subjectName or subjectType becomes an empty string, and a missing num becomes 0.
	 */
	private static void parseSubjects(JSONArray jsonArray, List<SubjectAndMicNumber> targetList) {
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject obj = jsonArray.optJSONObject(i);
			if (null != obj) {
				SubjectAndMicNumber item = new SubjectAndMicNumber();
				item.subjectName = obj.isNull("subjectName") ? "" : obj.optString("subjectName");
				item.subjectType = obj.isNull("subjectType") ? "" : obj.optString("subjectType");
				item.micNumber = obj.isNull("num") ? 0 : obj.optInt("num");
				targetList.add(item);
			}
		}
	}

	/**
	 * Recomputes the sum on every call and stores it in userMicCount as a side effect. With nums 3
	 * and 5 it returns 8; with no list it returns 0.
	 */
	public final int getUserMicCount() {
		userMicCount = 0;
		if (null != userCourses && userCourses.size() > 0) {
			for (SubjectAndMicNumber item : userCourses) {
				userMicCount += item.micNumber;
			}
		}
		return userMicCount;
	}

	/**
	 * Same summing rule as getUserMicCount, applied to the school list.
	 */
	public final int getSchoolMicCount() {
		schoolMicCount = 0;
		if (null != schoolCourses && schoolCourses.size() > 0) {
			for (SubjectAndMicNumber item : schoolCourses) {
				schoolMicCount += item.micNumber;
			}
		}
		return schoolMicCount;
	}

	@Override
	public final void run() {
		super.run();
		try {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("userId", String.valueOf(userId));

			AppLogger.debug("--ReqGetUserOrSchoolMicroCourseList--map=" + hashMap.toString());

			String result = NetworkUtils.httpPost(this, hashMap);
			AppLogger.debug("--ReqGetUserOrSchoolMicroCourseList----result=" + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject obj = new JSONObject(result);

				int flag = obj.isNull("flag") ? -1 : obj.getInt("flag");
				if (flag == 0) {

					// getJSONObject throws if data is missing, and the catch turns that into the
					// failure event.
					JSONObject objData = obj.getJSONObject("data");

					JSONArray jArrUser = objData.optJSONArray("courseOfUser");
					JSONArray jArrSchool = objData.optJSONArray("courseOfSchool");

					// A list is created only for a non-empty array. An absent or empty array
					// leaves the list null, or holding whatever an earlier run stored.
					if (null != jArrUser && jArrUser.length() > 0) {
						userCourses = new ArrayList<SubjectAndMicNumber>();
						parseSubjects(jArrUser, userCourses);
					}
					if (null != jArrSchool && jArrSchool.length() > 0) {
						schoolCourses = new ArrayList<SubjectAndMicNumber>();
						parseSubjects(jArrSchool, schoolCourses);
					}

					notifyListeners(Event.EVENT_GET_USER_AND_SCHOOL_MIC_COUNT_SUCCESS, this);
				} else {
					// A non-null server msg replaces the default text; otherwise the default
					// stays.
					errorMsg = obj.isNull("msg") ? errorMsg : obj.optString("msg");
					notifyListeners(Event.EVENT_GET_USER_AND_SCHOOL_MIC_COUNT_FAILD, this);
				}
			} else {
				notifyListeners(Event.EVENT_GET_USER_AND_SCHOOL_MIC_COUNT_FAILD, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			notifyListeners(Event.EVENT_GET_USER_AND_SCHOOL_MIC_COUNT_FAILD, this);
		}
	}

}
