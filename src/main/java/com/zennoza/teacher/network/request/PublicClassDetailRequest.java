/*
 * Posts a public class id, reads the courses array inside the reply's data object, and turns each
 * course into a MicroCourseInfo before raising a success or failure event. Missing data or courses
 * still count as success with courses left null, so callers reading getCourses() after the success
 * event must handle null.
 */
package com.zennoza.teacher.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取指定公开课的详细信息
 */
public final class PublicClassDetailRequest extends ProtocolRequest {

	private int classId;
	private List<MicroCourseInfo> courses;
	private Context context;
	
	public PublicClassDetailRequest(int classId, Context context) {
		super(ProtocolAddressManager.GET_PUBLIC_CLASS_DETAIL);
		this.classId = classId;
		this.context = context;
	}

	/**
	 * Builds a fresh list on each call, giving every null field an empty string or 0, and keeps
	 * only courses with a positive id: ids 5, null and 0 give a one-course list.
	 */
	private void parseCourses(JSONArray array) {
		courses = new ArrayList<MicroCourseInfo>();
		MicroCourseInfo info;
		JSONObject course;
		for (int i = 0; i < array.length(); i++) {
			info = new MicroCourseInfo();
			// optJSONObject returns null for a non-object entry, whose fields are then left unset.
			course = array.optJSONObject(i);
			if (course != null) {
				info.courseId = course.isNull("id") ? 0 : course.optInt("id");
				// createTime is read as a long, unlike the int ids.
				info.createTime = course.isNull("createTime") ? 0 : course.optLong("createTime");
				info.userId = course.isNull("userId") ? 0 : course.optInt("userId");
				info.coverId = course.isNull("coverId") ? "" : course.optString("coverId");
				info.userType = course.isNull("userType") ? "" : course.optString("userType");
				
				info.title = course.isNull("title") ? "" : course.optString("title");
				info.description = course.isNull("description") ? "" : course.optString("description");
				info.questionIds = course.isNull("questionIds") ? "" : course.optString("questionIds");
				info.subjectName = course.isNull("subjectName") ? "" : course.optString("subjectName");
				info.knowledgePoint = course.isNull("knowledgePoint") ? "" : course.optString("knowledgePoint");
				// The video ids come from the newVideoIds key, not a videoIds key.
				info.videoIds = course.isNull("newVideoIds") ? "" : course.optString("newVideoIds");
				AppLogger.debug("ReqGetPublicClassDetailById-1-info.videoIds=" + info.videoIds);
				info.courseCode = course.isNull("courseCode") ? "" : course.optString("courseCode");
				info.username = course.isNull("username") ? "" : course.optString("username");
			}
			if (info.courseId > 0) {
				courses.add(info);
			}
		}
	}

	public final List<MicroCourseInfo> getCourses() {
		return courses;
	}

	@Override
	public final void run() {
		super.run();
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", String.valueOf(classId));
			AppLogger.debug("------ReqGetPublicClassDetailById--map=" + map);
			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("------ReqGetPublicClassDetailById----result = " + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject rootObject = new JSONObject(result);
				// A missing flag becomes -1, and a non-numeric one makes getInt throw; both lead
				// to the failure event.
				int flag = rootObject.isNull("flag") ? -1 : rootObject.getInt("flag");
				if (flag == 0) {
					// data is optional: optJSONObject returns null when it is absent or not an
					// object.
					JSONObject classObject = rootObject.optJSONObject("data");
					if (classObject != null) {
						JSONArray courseArray = classObject.optJSONArray("courses");
						// An empty array skips parsing, so courses stays null rather than becoming
						// an empty list.
						if (courseArray != null && courseArray.length() > 0) {
							parseCourses(courseArray);
						}
					}
					this.notifyListeners(Event.EVENT_GET_PUBLIC_CLASS_DETAIL_SUCCESS, this);
				} else {
					this.notifyListeners(Event.EVENT_GET_PUBLIC_CLASS_DETAIL_FAILED, this);
				}
			} else {
				this.notifyListeners(Event.EVENT_GET_PUBLIC_CLASS_DETAIL_FAILED, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.notifyListeners(Event.EVENT_GET_PUBLIC_CLASS_DETAIL_FAILED, this);
		}
	}
}
