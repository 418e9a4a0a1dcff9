/*
 * Fetches the students of a public course, optionally filtered by in-school status and page, and
 * builds StudentInfo entries with their optional im data. The one-argument constructor sends only
 * the course id. The three-argument constructor sets filtered, so isInSchool and pageNum are sent
 * as well. run posts through NetworkUtils.httpPost; on a zero flag it fills students and sends the
 * success event, otherwise the failed event.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ImUserInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GetStuListByPublicClassRequest extends ProtocolRequest {
	private List<StudentInfo> students;
	private int openCourseId;
	/**
	 * filtered becomes true only through the three-argument constructor.
	 */
	private boolean isInSchool, filtered;

	/**
	 * Starts at 1 and is sent only when filtered is set.
	 */
	private int pageNum = 1;
	private String keyword;

	public GetStuListByPublicClassRequest(int openCourseId) {
		super(ProtocolAddressManager.GET_STU_LIST_BY_PUBLIC_CLASS_ID);
		this.openCourseId = openCourseId;

		keyword = null;
	}

	public GetStuListByPublicClassRequest(int openCourseId, boolean isInSchool,
			int pageNum) {
		super(ProtocolAddressManager.GET_STU_LIST_BY_PUBLIC_CLASS_ID);
		this.openCourseId = openCourseId;
		this.isInSchool = isInSchool;
		filtered = true;

		this.pageNum = pageNum;
		keyword = null;
	}

	public List<StudentInfo> getStudents() {
		return students;
	}

	@Override
	public void run() {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("openCourseId", String.valueOf(openCourseId));
			if (filtered) {
				// The boolean is sent as true or false and pageNum as its decimal text, so page 2
				// sends "2".
				map.put("isInSchool", String.valueOf(isInSchool));
				map.put("pageNum", String.valueOf(pageNum));
			}
			// keyword is added only when it is non-empty; both constructors leave it null.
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
					// optJSONArray returns null rather than throwing, so a reply without data
					// still succeeds, with an empty list.
					JSONArray arrayData = jsonObject.optJSONArray("data");

					// Created before the loop, so students is non-null after any zero-flag reply.
					students = new ArrayList<StudentInfo>();

					if (arrayData != null && arrayData.length() > 0) {
						int length = arrayData.length();
						for (int i = 0; i < length; i++) {
							// For an entry that is not an object, optJSONObject gives null; the
							// isNull call below then throws, and the failed event is sent.
							JSONObject object = arrayData.optJSONObject(i);
							StudentInfo info = new StudentInfo();
							info.pupilId = object.isNull("pupilId") ? -1
									: object.optInt("pupilId");
							info.pupilUserName = object.isNull("pupilUsername") ? ""
									: object.optString("pupilUsername");
							info.grade = object.isNull("grade") ? "" : object
									.optString("grade");
							info.gender = object.isNull("gender") ? "" : object
									.optString("gender");
							info.pupilHeaderPic = object
									.isNull("pupilHeaderPic") ? "" : object
									.optString("pupilHeaderPic");
							info.realName = object.isNull("pupilName") ? ""
									: object.optString("pupilName");
							info.pupilPhoneNumber = object
									.isNull("pupilPhonenumber") ? "" : object
									.optString("pupilPhonenumber");

							// im data is optional; when present, accid is stored as account, and a
							// missing userType or userId falls back to an empty string or 0.
							JSONObject objIm = object.optJSONObject("im");
							if (objIm != null) {
								ImUserInfo imUserInfo = new ImUserInfo();
								imUserInfo.userType = objIm
										.optString("userType");
								imUserInfo.account = objIm.optString("accid");
								imUserInfo.userId = objIm.optInt("userId");

								info.imUserInfo = imUserInfo;
							}
							students.add(info);
						}
					}
					notifyListeners(Event.EVENT_GET_STU_LIST_BY_PUBLIC_COURSE_SUCCESS,
							this);
				} else {
					notifyListeners(Event.EVENT_GET_STU_LIST_BY_PUBLIC_COURSE_FAILED,
							this);
				}
			} else {
				notifyListeners(Event.EVENT_GET_STU_LIST_BY_PUBLIC_COURSE_FAILED, this);
			}
		} catch (Exception e) {
			// When the exception comes after some students were added, those entries stay in the
			// list while the failed event is sent.
			e.printStackTrace();
			notifyListeners(Event.EVENT_GET_STU_LIST_BY_PUBLIC_COURSE_FAILED, this);
		}
	}
}
