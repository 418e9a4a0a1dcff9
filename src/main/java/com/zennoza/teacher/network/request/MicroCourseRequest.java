/*
 * Saves, pushes or updates a micro course on the server, choosing the form by requestType: 1 and 2
 * both send course_add_and_push (2 also sends receivers), 3 sends course_push for courses already
 * stored on the server, and 4 sends course_update. Callers build it with a context, the course and
 * the type, set the optional receivers, topic, course ids, knowledge point and similar-topic flag,
 * then run it. run() reads the stored user, posts the form and parses the reply's flag. For types
 * 1, 2 and 4 a flag of 0 makes applyServerResponse write the returned id, create time and send
 * count back into the course and the local database. Each outcome is reported to listeners as a
 * success or failure event for the type, and getSendCount and getResultFlag expose what the reply
 * carried.
 */
package com.zennoza.teacher.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 编辑课程 及 发送课程
 * 
 * 
 */
public final class MicroCourseRequest extends ProtocolRequest {
	/**
	 * Course sent by types 1, 2 and 4 and updated in place when they succeed; type 3 also accepts
	 * null here.
	 */
	private MicroCourseInfo courseInfo;
	private Context context;
	/**
	 * The constructor always overwrites this default with the caller's type.
	 */
	private int requestType = 1;
	private int mode = 1;
	/**
	 * Only type 2 writes this, from the reply's flag; other types leave it at 0.
	 */
	private int resultFlag;
	/**
	 * Filled from send_num by applyServerResponse for types 1, 2 and 4, and from the data integer
	 * for type 3.
	 */
	private int sendCount = 0;
	/**
	 * receiverIds is read only by type 3. A non-empty knowledgePoint replaces the course's own
	 * point and adds send_for_knowledge=1 in types 2 and 3, and in type 4 only when the course has
	 * receivers.
	 */
	private String receiverIds, knowledgePoint;
	/**
	 * Read only by type 3; the other types send the course's own topicId.
	 */
	private int topicId = 0; // 被发送的课程的 topicId

	// 当requestType=3 时 发送多条课程的key
	private String courseIds;

	/**
	 * Sent as "1" or "0" by types 2, 3 and 4; type 1 never sends it.
	 */
	private boolean sendBySimilarTopic = false;

	public MicroCourseRequest(Context context, MicroCourseInfo courseInfo, int requestType) {
		super(ProtocolAddressManager.instance().getProtocolAddress(SendStudyPlanRequest.class.toString()));
		this.context = context;
		this.courseInfo = courseInfo;
		this.requestType = requestType;
		this.mode = 1;
	}

	public final int getResultFlag() {
		return resultFlag;
	}

	public final void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public final void setCourseIds(String courseIds) {
		this.courseIds = courseIds;
	}

	public final void setSendBySimilarTopic(boolean sendBySimilarTopic) {
		this.sendBySimilarTopic = sendBySimilarTopic;
	}

	public final MicroCourseInfo getCourseInfo() {
		return courseInfo;
	}

	public final void setReceiverIds(String receiverIds) {
		this.receiverIds = receiverIds;
	}

	public final int getSendCount() {
		return sendCount;
	}

	public final void setKnowledgePoint(String knowledgePoint) {
		this.knowledgePoint = knowledgePoint;

	}

	/**
	 * 从服务器返回就是一个 courseInfo 的结构 数据在data 下面
	 * 
	 */
	private void applyServerResponse(JSONObject courseJObject) {
		// courseJObject must not be null: callers pass optJSONObject("data"), so a reply without a
		// data object throws here, and run()'s catch reports failure instead of success. JSON null
		// or missing values become 0.
		int courseId = courseJObject.isNull("id") ? 0 : courseJObject.optInt("id");
		long createTime = courseJObject.isNull("createTime") ? 0 : courseJObject.optLong("createTime");
		sendCount = courseJObject.isNull("send_num") ? 0 : courseJObject.optInt("send_num");

		courseInfo.courseId = courseId;
		courseInfo.createTime = createTime;
		// Marks the course synchronized and clears the one-off send fields (receivers, knowledge
		// flag, video time, question id) before it is persisted.
		courseInfo.isSynchronized = 1;
		courseInfo.receiverIds = "";
		courseInfo.sendForKnowledge = 0;
		courseInfo.videoTime = 0;
		courseInfo.questionId = 0;
		DatabaseController.getInstance().updateMicroCourse(context, courseInfo);
	}

	@Override
	public final void run() {
		try {
			HashMap<String, String> reqParam = new HashMap<String, String>();
			String result;
			// userInfo is dereferenced by types 1 to 3, so a missing stored user throws, and the
			// catch reports that type's failure event.
			UserInfo userInfo = DatabaseController.getInstance().getUserInfo(context);
			if (requestType == 1 || requestType == 2) {
				reqParam.put("dataType", "course_add_and_push");
				reqParam.put("user_id", String.valueOf(courseInfo.userId));
				reqParam.put("title", courseInfo.title);
				reqParam.put("description", courseInfo.description);
				reqParam.put("question_ids", courseInfo.questionIds);
				reqParam.put("cover_id", courseInfo.coverId);
				reqParam.put("subject_name", courseInfo.subjectName);
				reqParam.put("knowledge_point", courseInfo.knowledgePoint);
				reqParam.put("new_video_ids", courseInfo.videoIds);
				reqParam.put("price", String.valueOf(courseInfo.price));
				reqParam.put("topic_id", String.valueOf(courseInfo.topicId));
				reqParam.put("course_code", courseInfo.courseCode);
				reqParam.put("is_draft", String.valueOf(courseInfo.isDraft));
				// Both values must be positive. For example, videoTime 30 with questionId 0 sends
				// neither key.
				if (courseInfo.videoTime > 0 && courseInfo.questionId > 0) {
					reqParam.put("questionId", String.valueOf(courseInfo.questionId));
					reqParam.put("videoTime", String.valueOf(courseInfo.videoTime));
				}
				// In type 1, receivers go out only together with a question. Type 2 below
				// overwrites receiver_ids whatever this check decided.
				if (courseInfo.questionId > 0 && !TextUtils.isEmpty(courseInfo.receiverIds)) {
					reqParam.put("receiver_ids", courseInfo.receiverIds);
				}
				// Only these three user types are mapped. Any other value leaves user_type out of
				// the form.
				if ("teacher".equals(userInfo.userType)) {
					reqParam.put("user_type", "teacher");
				} else if ("head_master".equals(userInfo.userType)) {
					reqParam.put("user_type", "head_master");
				} else if ("edu_admin".equals(userInfo.userType)) {
					reqParam.put("user_type", "edu_admin");
				}
				reqParam.put("stage", courseInfo.stage);
				reqParam.put("video_paths", courseInfo.videoPaths);

				reqParam.put("share_flag", courseInfo.tempCanBeShared ? "1" : "0");
				AppLogger.debug("--ReqSaveOrSendMicroCourse---microCourseInfo.tempCanBeShared=" + courseInfo.tempCanBeShared);

				if (requestType == 2) {
					reqParam.put("receiver_ids", courseInfo.receiverIds);
					// For example, if the course holds point "A" and this field holds "B", then
					// "B" is sent with send_for_knowledge=1. An empty field keeps "A" and sends no
					// flag.
					if (!TextUtils.isEmpty(knowledgePoint)) {
						reqParam.put("knowledge_point", knowledgePoint);
						reqParam.put("send_for_knowledge", "1");
					}

					reqParam.put("sendBySimilarTopic", sendBySimilarTopic ? "1" : "0");
				}
			} else if (requestType == 3) {
				reqParam.put("dataType", "course_push");

				reqParam.put("sender_id", String.valueOf(userInfo.userId));
				if ("teacher".equals(userInfo.userType)) {
					reqParam.put("sender_type", "teacher");
				} else if ("head_master".equals(userInfo.userType)) {
					reqParam.put("sender_type", "head_master");
				} else if ("edu_admin".equals(userInfo.userType)) {
					reqParam.put("sender_type", "edu_admin");
				}

				reqParam.put("receiver_ids", receiverIds);
				reqParam.put("topic_id", String.valueOf(topicId));
				if (!TextUtils.isEmpty(knowledgePoint)) {
					reqParam.put("knowledge_point", knowledgePoint);
					reqParam.put("send_for_knowledge", "1");
				}

				reqParam.put("sendBySimilarTopic", sendBySimilarTopic ? "1" : "0");
				// 课程编号
				reqParam.put("course_ids", courseIds);
				// Only type 3 allows a null course. Sharing then defaults to "1".
				if (courseInfo == null) {
					reqParam.put("share_flag", "1");
				} else {
					reqParam.put("share_flag", courseInfo.tempCanBeShared ? "1" : "0");
				}
			} else if (requestType == 4) {
				reqParam.put("dataType", "course_update");
				reqParam.put("courseId", String.valueOf(courseInfo.courseId));
				reqParam.put("user_id", String.valueOf(courseInfo.userId));
				reqParam.put("title", courseInfo.title);
				reqParam.put("description", courseInfo.description);
				reqParam.put("question_ids", courseInfo.questionIds);
				reqParam.put("cover_id", courseInfo.coverId);
				reqParam.put("subject_name", courseInfo.subjectName);
				reqParam.put("knowledge_point", courseInfo.knowledgePoint);
				reqParam.put("new_video_ids", courseInfo.videoIds);
				reqParam.put("price", String.valueOf(courseInfo.price));
				reqParam.put("topic_id", String.valueOf(courseInfo.topicId));
				reqParam.put("course_code", courseInfo.courseCode);
				reqParam.put("is_draft", String.valueOf(courseInfo.isDraft));
				// Unlike types 1 and 2, type 4 takes user_type from the course, not from the
				// stored user.
				reqParam.put("user_type", courseInfo.userType);
				reqParam.put("video_paths", courseInfo.videoPaths);
				reqParam.put("stage", courseInfo.stage);
				// The knowledgePoint override applies only when the course has receivers.
				if (!TextUtils.isEmpty(courseInfo.receiverIds)) {
					reqParam.put("receiver_ids", courseInfo.receiverIds);
					if (!TextUtils.isEmpty(knowledgePoint)) {
						reqParam.put("knowledge_point", knowledgePoint);
						reqParam.put("send_for_knowledge", "1");
					}
				}
				reqParam.put("sendBySimilarTopic", sendBySimilarTopic ? "1" : "0");
				reqParam.put("share_flag", courseInfo.tempCanBeShared ? "1" : "0");
			}
			AppLogger.debug("--ReqSaveOrSendMicroCourse---map=" + reqParam + "    ,requestType=" + requestType);
			result = NetworkUtils.httpPost(this, reqParam);
			AppLogger.debug("--ReqSaveOrSendMicroCourse---result=" + result);
			if (requestType == 1) {
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					// A missing or null flag becomes -1 and counts as failure. A flag that is not
					// an integer makes getInt throw, and the catch handles it.
					int flag = !json.isNull("flag") ? json.getInt("flag") : -1;
					if (0 == flag) {
						applyServerResponse(json.optJSONObject("data"));
						notifyListeners(Event.EVENT_MICRO_COURSE_SAVE_SUCCESS, this);
					} else {
						String errMsg = json.isNull("msg") ? "" : json.optString("msg");
						// When the message is exactly this text, the course is marked synchronized
						// locally by its courseCode, but failure is still reported.
						if ("微课已存在".equals(errMsg)) {
							DatabaseController.getInstance().markMicroCourseSynchronized(context, courseInfo.courseCode);
						}
						notifyListeners(Event.EVENT_MICRO_COURSE_SAVE_FAIL, this);
					}
				} else {
					notifyListeners(Event.EVENT_MICRO_COURSE_SAVE_FAIL, this);
				}
			} else if (requestType == 2) {
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					int flag = json.isNull("flag") ? -1 : json.getInt("flag");
					// Stored before branching, so listeners can read the server's flag after a
					// failure too.
					resultFlag = flag;
					if (0 == flag) {
						applyServerResponse(json.optJSONObject("data"));
						notifyListeners(Event.EVENT_MICRO_COURSE_SAVE_AND_PUSH_SUCCESS, this);
					} else {
						notifyListeners(Event.EVENT_MICRO_COURSE_SAVE_AND_PUSH_FAIL, this);
					}
				} else {
					notifyListeners(Event.EVENT_MICRO_COURSE_SAVE_AND_PUSH_FAIL, this);
				}
			} else if (requestType == 3) {
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					int flag = json.isNull("flag") ? -1 : json.getInt("flag");
					if (0 == flag) {
						// Type 3 reads the count directly as the data integer instead of going
						// through applyServerResponse; a missing value gives 0.
						sendCount = json.isNull("data") ? 0 : json.optInt("data");
						notifyListeners(Event.EVENT_MICRO_COURSE_PUSH_SUCCESS, this);
					} else {
						notifyListeners(Event.EVENT_MICRO_COURSE_PUSH_FAIL, this);
					}
				} else {
					notifyListeners(Event.EVENT_MICRO_COURSE_PUSH_FAIL, this);
				}
			} else if (requestType == 4) {
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					int flag = !json.isNull("flag") ? json.getInt("flag") : -1;
					if (0 == flag) {
						applyServerResponse(json.optJSONObject("data"));
						TextUtils.isEmpty(courseInfo.receiverIds);
						notifyListeners(Event.EVENT_MICRO_COURSE_SAVE_AND_PUSH_SUCCESS, this);
					} else {
						notifyListeners(Event.EVENT_MICRO_COURSE_SAVE_AND_PUSH_FAIL, this);
					}
				} else {
					notifyListeners(Event.EVENT_MICRO_COURSE_SAVE_AND_PUSH_FAIL, this);
				}
			}
		} catch (Exception e) {
			// Type 4 reports 247 like type 2; types other than 1, 2 and 4 report 249 here.
			if (requestType == 1) {
				notifyListeners(Event.EVENT_MICRO_COURSE_SAVE_FAIL, this);
			} else if (requestType == 2 || requestType == 4) {
				notifyListeners(Event.EVENT_MICRO_COURSE_SAVE_AND_PUSH_FAIL, this);
			} else {
				notifyListeners(Event.EVENT_MICRO_COURSE_PUSH_FAIL, this);
			}
			e.printStackTrace();
		}
	}

}
