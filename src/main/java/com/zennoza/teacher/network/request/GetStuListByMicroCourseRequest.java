/*
 * Lists the students linked to a micro course, or to a study plan after useStudyPlanMode,
 * optionally narrowed to one class. The constructor targets the micro-course address. In
 * study-plan mode, run switches the address with setUrl before posting and sends the id as
 * studyPlanId instead of courseId. A zero-flag reply is parsed by parseStudents and followed by
 * the success event; everything else sends the fail event.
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

public final class GetStuListByMicroCourseRequest extends ProtocolRequest {
	/**
	 * Null until parseStudents reads a non-empty data array.
	 */
	private List<StudentInfo> students;

	/**
	 * 请求方式（0或1），0：按微课查询；1：按学习计划查询
	 */
	private int mode = 0;
	/**
	 * Holds either a course id or a study plan id, depending on mode.
	 */
	private int id = 0;
	private int classId;

	public GetStuListByMicroCourseRequest(int id, int classId) {
		super(ProtocolAddressManager.instance().getStuListByMicCourse());
		this.id = id;
		this.classId = classId;
	}

	/**
	 * Parse errors are only printed, so run still sends the success event; an error partway
	 * through keeps the students read before it.
	 */
	private void parseStudents(JSONObject jsonObject) {
		if (!jsonObject.isNull("data")) {
			JSONArray jsonArray;
			try {
				jsonArray = jsonObject.getJSONArray("data");
				if (jsonArray != null && jsonArray.length() > 0) {
					students = new ArrayList<StudentInfo>();
					for (int i = 0; i < jsonArray.length(); i++) {
						StudentInfo studentInfo = new StudentInfo();
						JSONObject objPupil = jsonArray.getJSONObject(i);
						studentInfo.pupilId = objPupil.isNull("pupilId") ? -1
								: objPupil.optInt("pupilId");
						studentInfo.pupilUserName = objPupil
								.isNull("pupilUsername") ? "" : objPupil
								.optString("pupilUsername");
						studentInfo.grade = objPupil.isNull("grade") ? ""
								: objPupil.optString("grade");
						studentInfo.gender = objPupil.isNull("gender") ? ""
								: objPupil.optString("gender");
						studentInfo.pupilHeaderPic = objPupil
								.isNull("pupilHeaderPic") ? "" : objPupil
								.optString("pupilHeaderPic");
						studentInfo.realName = objPupil.isNull("pupilName") ? ""
								: objPupil.optString("pupilName");
						students.add(studentInfo);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public List<StudentInfo> getStudents() {
		return students;
	}

	/**
	 * Must be called before run, because run reads mode to choose both the address and the
	 * parameter key.
	 */
	public void useStudyPlanMode() {
		this.mode = 1;
	}

	@Override
	public void run() {
		super.run();
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			switch (mode) {
			case 0:
				map.put("courseId", String.valueOf(id));
				// classId is sent only when it is positive, so 0 or a negative value queries
				// without a class filter.
				if (classId > 0) {
					map.put("classId", String.valueOf(classId));
				}
				break;
			case 1:
				// The address is switched here, before the post below runs.
				setUrl(ProtocolAddressManager.instance()
						.getStuListByStudyPlanId());
				map.put("studyPlanId", String.valueOf(id));
				if (classId > 0) {
					map.put("classId", String.valueOf(classId));
				}
				break;
			default:
				break;
			}
			AppLogger.debug("--ReqGetStuListByMicroCourse--map=" + map);
			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("--ReqGetStuListByMicroCourse--result=" + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				// A missing flag defaults to 1, which counts as failure like any other non-zero
				// value.
				int flag = jsonObject.isNull("flag") ? 1 : jsonObject
						.optInt("flag");
				if (flag == 0) {
					parseStudents(jsonObject);
					notifyListeners(Event.EVENT_STU_LIST_BY_MICRO_COURSE_SUCCESS,
							this);
				} else {
					notifyListeners(Event.EVENT_STU_LIST_BY_MICRO_COURSE_FAIL,
							this);
				}
			} else {
				notifyListeners(Event.EVENT_STU_LIST_BY_MICRO_COURSE_FAIL, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			notifyListeners(Event.EVENT_STU_LIST_BY_MICRO_COURSE_FAIL, this);
		}
	}

}
