/*
 * Asks the server which students of one class have viewed a micro-course and reads the reply into
 * StudentInfo entries. run() posts the course and class ids, and when flag 0 comes back it fills
 * the public students list before sending the success event. Every other outcome sends the fail
 * event.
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
import org.json.JSONException;
import org.json.JSONObject;

/* 微课浏览状态列表 - 已浏览状态列表查询 */
public final class MicLookStatusRequest extends ProtocolRequest {
	public int classId;
    /**
     * Stays null until a successful reply has been parsed, and listeners read it directly after
     * the success event.
     */
    public List<StudentInfo> students;
    private int courseId;
    
    public MicLookStatusRequest(int courseId, int classId){
    	super(ProtocolAddressManager.instance().getMicCourseLookList());
    	this.courseId = courseId;
    	this.classId = classId;
    }
    
	/**
	 * A non-null array always gives a new list, even an empty one. An element that is not an
	 * object throws JSONException out to run(), which sends the fail event, and the list keeps the
	 * students added before that element.
	 */
	private void parseStudents(JSONArray sarray) throws JSONException {
		if (sarray != null) {
			students = new ArrayList<StudentInfo>();
			int num = sarray.length();
			for (int i = 0; i < num; i++) {
				StudentInfo student = new StudentInfo();
				JSONObject sobject = sarray.getJSONObject(i);
				student.pupilId = sobject.isNull("pupilId") ? -1 : sobject
						.optInt("pupilId");
				student.pupilUserName = sobject.isNull("pupilUsername") ? "" : sobject
						.optString("pupilUsername");
				student.realName = sobject.isNull("pupilName") ? "" : sobject
						.optString("pupilName");
				student.pupilHeaderPic = sobject.isNull("pupilHeaderPic") ? ""
						: sobject.optString("pupilHeaderPic");
				// A missing score is stored as -1, which keeps it apart from a real score of 0.
				student.score = sobject.isNull("score") ? -1 : sobject
						.optInt("score");
				students.add(student);
			}
		}
	}

	@Override
	public void run() {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("courseId", String.valueOf(courseId));
			map.put("classId", String.valueOf(classId));
			AppLogger.debug("--ReqGetMicCourseLookStatusList----------map:"
					+ map);

			String result = NetworkUtils.httpPost(this, map);
			AppLogger
					.debug("--ReqGetMicCourseLookStatusList----------result:"
							+ result);

			if (!TextUtils.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				// A reply without a flag counts as 1, which is a failure.
				int code = object.isNull("flag") ? 1 : object.optInt("flag");
				if (code == 0) {
					JSONArray array = object.getJSONArray("data");
					parseStudents(array);
					notifyListeners(Event.EVENT_GET_CLASS_MIC_COURSE_STATUS_LIST_SUCCESS, this);
				} else {
					notifyListeners(Event.EVENT_GET_CLASS_MIC_COURSE_STATUS_LIST_FAIL, this);
				}
			} else {
				notifyListeners(Event.EVENT_GET_CLASS_MIC_COURSE_STATUS_LIST_FAIL, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			notifyListeners(Event.EVENT_GET_CLASS_MIC_COURSE_STATUS_LIST_FAIL, this);
		}
	}
}
