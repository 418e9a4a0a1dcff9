/*
 * Queries the micro-courses linked to a topic for one teacher and school, in a mode chosen by
 * type: 1 counts total and sent courses, 2 lists courses and 3 lists sent ones. The constructor
 * creates the courses list only for types 2 and 3. run picks the dataType from type, sends an HTTP
 * GET, and fills either total and sended or courses. notifyFailure maps each failure to the event
 * for that mode. Callers read results through getCourses, getTotal and getSended after the success
 * event.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindMicCourseByTopicRequest extends ProtocolRequest {
	private int topicId;
	private int schoolId;
	private int teacherId;
	/**
	 * Null for every type other than 2 or 3, so getCourses returns null there. For types 2 and 3
	 * the list is never cleared, so a second run appends again.
	 */
	private List<MicroCourseInfo> courses;
	private int type;
	// 总共的小视频个数
	private int total;
	// 已经发送的小视频个数
	private int sended;

	/**
	 * 
	 * type=1表示获取总共个数和已经发送的个数 type=2表示获取小视频 type=3表示获取已发送小视频
	 * 
	 */
	public FindMicCourseByTopicRequest(int topicId,
			int schoolId, int teacherId, int type) {
		super(ProtocolAddressManager.instance().getProtocolAddress(
				FindMicCourseByTopicRequest.class.toString()));
		this.topicId = topicId;
		this.teacherId = teacherId;
		this.schoolId = schoolId;
		this.type = type;
		if (type == 2 || type == 3) {
			courses = new ArrayList<MicroCourseInfo>();
		}
	}

	/**
	 * Type 1 sends 264 on failure, while types 2 and 3 share 266. Any other type sends no event.
	 */
	private void notifyFailure() {
		switch (type) {
		case 1:
			notifyListeners(Event.EVENT_GET_SEND_OR_SIMILITY_MIC_NUMBER_FAIL, this);
			break;
		case 2:
		case 3:
			notifyListeners(Event.EVENT_GET_MIC_LIST_BY_TOPIC_ID_FAIL, this);
			break;
		default:
			break;
		}
	}

	public final List<MicroCourseInfo> getCourses() {
		return courses;
	}

	public final int getTotal() {
		return total;
	}

	public final int getSended() {
		return sended;
	}

	@Override
	public void run() {
		try {
			Map<String, String> map = new HashMap<String, String>();
			// For a type outside 1 to 3, no dataType is sent, and afterwards neither a success nor
			// a failure event fires.
			switch (type) {
			case 1:
				map.put("dataType", "count_topic_course_simi");
				break;
			case 2:
				map.put("dataType", "find_topic_course_simi");
				break;
			case 3:
				map.put("dataType", "find_topic_course_simi_sended");
				break;

			default:
				break;
			}
			map.put("topicId", String.valueOf(this.topicId));
			map.put("teacherId", String.valueOf(this.teacherId));
			map.put("schoolId", String.valueOf(this.schoolId));
			AppLogger.debug("--002-----ReqFindMicByTopic----map = "
					+ map.toString());
			String result = NetworkUtils.httpGet(this, map);
			AppLogger.debug("--002-----ReqFindMicByTopic----result = "
					+ result);

			if (!TextUtils.isEmpty(result)) {
				JSONObject j = new JSONObject(result);
				int flag = j.isNull("flag") ? -1 : j.getInt("flag");
				if (flag == 0) {
					// 查询成功
					switch (type) {
					case 1:
						// getJSONObject throws when data is missing or not an object, which sends
						// the type 1 failure event; an absent total or sended reads as 0.
						JSONObject object = j.getJSONObject("data");
						total = object.isNull("total") ? 0 : object
								.optInt("total");

						sended = object.isNull("sended") ? 0 : object
								.optInt("sended");

						notifyListeners(Event.EVENT_GET_SEND_OR_SIMILITY_MIC_NUMBER_SUCCESS, this);
						break;
					case 2:
					case 3:
						// getJSONArray throws on a missing data array, which leads to
						// notifyFailure; an empty array still gives the success event with no
						// courses.
						JSONArray ja = j.getJSONArray("data");
						if (ja != null && ja.length() > 0) {
							int l = ja.length();
							for (int i = 0; i < l; i++) {
								// An entry that is not an object makes getJSONObject throw, which
								// ends the whole parse in failure rather than skipping that entry.
								JSONObject jo = ja.getJSONObject(i);
								MicroCourseInfo course = new MicroCourseInfo();
								if (jo != null) {
									course.courseId = jo.isNull("id") ? -1 : jo
											.optInt("id");
									course.createTime = jo
											.isNull("createTime") ? 0l : jo
											.optLong("createTime");
									course.userId = jo.isNull("userId") ? -1
											: jo.optInt("userId");
									course.userType = jo.isNull("userType") ? ""
											: jo.optString("userType");
									course.title = jo.isNull("title") ? "" : jo
											.optString("title");
									course.description = jo
											.isNull("description") ? "" : jo
											.optString("description");
									course.questionIds = jo
											.isNull("questionIds") ? "" : jo
											.optString("questionIds");
									course.coverId = jo.isNull("coverId") ? ""
											: jo.optString("coverId");
									course.subjectName = jo
											.isNull("subjectName") ? "" : jo
											.optString("subjectName");
									course.knowledgePoint = jo
											.isNull("knowledgePoint") ? "" : jo
											.optString("knowledgePoint");
									// The server field newVideoIds fills videoIds, and further
									// down realname fills username.
									course.videoIds = jo
											.isNull("newVideoIds") ? ""
											: jo.optString("newVideoIds");
									AppLogger
											.debug("ReqFindMicByTopic---info.videoIds="
													+ course.videoIds);
									course.courseCode = jo
											.isNull("courseCode") ? "" : jo
											.optString("courseCode");
									course.videoPaths = jo
											.isNull("videoPaths") ? "" : jo
											.optString("videoPaths");
									// isDraft is 1 only when the field is present and true; a
									// missing or false value gives 0.
									course.isDraft = !jo.isNull("isDraft")
											&& jo.optBoolean("isDraft") ? 1 : 0;
									course.stage = jo.isNull("stage") ? "" : jo
											.optString("stage");
									// Each course read from this reply is marked as synchronized.
									course.isSynchronized = 1;
									course.username = jo.isNull("realname") ? ""
											: jo.optString("realname");
									// totalScore arrives as text and is converted with
									// Float.valueOf. A value that is not a number throws, which
									// stops the loop and reports failure, leaving the courses
									// already added in the list.
									course.totalScore = Float.valueOf(jo
											.isNull("totalScore") ? "0" : jo
											.optString("totalScore"));
									course.numberOfVotes = jo
											.isNull("numberOfVotes") ? 0 : jo
											.optInt("numberOfVotes");
									// A missing canBeShared counts as 1, and only the value 1
									// makes the course shareable; 0 or 2 gives false.
									int temp = jo.isNull("canBeShared") ? 1: jo.optInt("canBeShared");
									course.tempCanBeShared = (temp == 1);
									this.courses.add(course);
								}
							}
						}
						notifyListeners(Event.EVENT_GET_MIC_LIST_BY_TOPIC_ID_SUCCESS, this);
						break;
					default:
						break;
					}

				} else {
					notifyFailure();
				}
			} else {
				notifyFailure();
			}
		} catch (Exception e) {
			notifyFailure();
			e.printStackTrace();
		}

	}
}
