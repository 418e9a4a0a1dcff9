/*
 * Fetches a list of micro courses from the server by one of several scopes and turns the JSON
 * reply into MicroCourseInfo objects. Each constructor fills the fields for one scope and sets
 * requestType. Setters such as setPageNum, setKeyword, setSaveEnabled, enableCallback and
 * useLargePageSize must be called before run. run builds the POST map for that type, sends it and
 * checks "flag". Types 0, 1 and 5 go through saveCourses, which also writes to the database; type
 * 3 goes through parseCourses; other types go through parseCoursesFromObject. Listeners get a
 * success or failed event, and getCourseList is read after success.
 */
package com.zennoza.teacher.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MicroCourseListRequest extends ProtocolRequest {
	private String headmasterId;
	private String teacherId;
	private String schoolId;
	private String keyword;
	private String userId;
	private String stuId;
	private String classId;
	/**
	 * User id for type 5 draft requests; run sends it under the key "userId".
	 */
	private String userIdentity;
	private String userType;
	private String subjectName;
	/**
	 * Kept as the literal "true" or "false" because it goes straight into the string map; only
	 * types 0, 1 and 2 send it.
	 */
	private String sortByPoint;
	/**
	 * Zero unless setPageNum is called; every type except 5 sends it as _pageNum.
	 */
	private int pageNum;
	/**
	 * Defaults to 5 in every constructor and becomes 50 after useLargePageSize; type 5 never sends
	 * it.
	 */
	private int pageSize;
	/**
	 * Read only when useCallback is false: saveCourses then writes through refreshMicroCourses
	 * only if this is true.
	 */
	private boolean saveEnabled;
	private boolean isDraft;
	/**
	 * Values used are 0 teacher, 1 headmaster, 2 school, 3 class by teacher, 4 class by student
	 * and 5 drafts; any other value matches no case, so the map then holds at most the keyword.
	 */
	private int requestType; // 请求类型，决定 run() 中请求的 dataType
	/**
	 * When true, success for a non-empty type 0, 1 or 5 reply comes from callback after the
	 * database save, not straight from run.
	 */
	private boolean useCallback;
	private Callback callback;
	private Context context;
	/**
	 * Starts empty; parseCourses replaces it, while saveCourses and parseCoursesFromObject append
	 * to it.
	 */
	private ArrayList<MicroCourseInfo> courseList;
	/**
	 * Only the teacher/school constructor sets this; saveCourses fetches the singleton when it is
	 * still null.
	 */
	DatabaseController database;

	/**
	 * Headmaster scope (type 1) with drafts excluded; saveEnabled stays false, so parsed courses
	 * are not stored unless setSaveEnabled(true) or enableCallback is called first.
	 */
	public MicroCourseListRequest(Context context, String headmasterId,
			String keyword) {
		// Every constructor looks up the protocol address by this class's toString name.
		super(ProtocolAddressManager.instance().getProtocolAddress(
				MicroCourseListRequest.class.toString()));
		this.courseList = new ArrayList<MicroCourseInfo>();
		this.subjectName = "";
		this.pageSize = 5;
		this.useCallback = false;
		// Wraps this request so that the database save can raise this request's own events.
		this.callback = new CourseListCallback(this);
		this.sortByPoint = "false";
		// 获取本校的微课videoList
		this.context = context;
		this.headmasterId = headmasterId;
		this.isDraft = false;
		this.keyword = keyword;
		this.requestType = 1;

	}

	/**
	 * The caller picks the type; run handles 0 (teacher) and 2 (school) for the fields this
	 * constructor fills. It is the only constructor that sets userId.
	 */
	public MicroCourseListRequest(Context context, String teacherId,
			String schoolId, String keyword, String userId, int requestType) {
		super(ProtocolAddressManager.instance().getProtocolAddress(
				MicroCourseListRequest.class.toString()));
		this.courseList = new ArrayList<MicroCourseInfo>();
		this.subjectName = "";
		this.pageSize = 5;
		this.useCallback = false;
		this.callback = new CourseListCallback(this);
		this.sortByPoint = "false";
		this.context = context;
		this.teacherId = teacherId;
		this.schoolId = schoolId;
		this.keyword = keyword;
		this.requestType = requestType;
		this.userId = userId;
		this.database = DatabaseController.getInstance();
	}

	public MicroCourseListRequest(ClassInfo classInfo) {
		super(ProtocolAddressManager.instance().getProtocolAddress(
				MicroCourseListRequest.class.toString()));
		this.courseList = new ArrayList<MicroCourseInfo>();
		this.subjectName = "";
		this.pageSize = 5;
		this.useCallback = false;
		this.callback = new CourseListCallback(this);
		this.sortByPoint = "false";
		// 获取本班的微课videolist---使用教师账号
		AppLogger.debug("--ReqGetMicroCourseListByType-11-classInfo="
				+ classInfo);
		// With no class, success is reported at once and requestType keeps its default of 0.
		if (classInfo == null) {
			notifyListeners(Event.EVENT_GET_MICROCOURSE_BY_TEACHER_ID_SUCCESS, this);
		} else {
			// A classId of 0 or less becomes ""; for example 12 becomes "12".
			this.classId = classInfo.classId > 0 ? String
					.valueOf(classInfo.classId) : "";
			this.subjectName = classInfo.subjectName;
			// The class creator's id is sent as teacherId in the type 3 request.
			this.teacherId = String.valueOf(classInfo.createUserId);
			this.requestType = 3;
		}

	}

	public MicroCourseListRequest(String stuId, String classId, byte overloadTag) {
		super(ProtocolAddressManager.instance().getProtocolAddress(
				MicroCourseListRequest.class.toString()));
		this.courseList = new ArrayList<MicroCourseInfo>();
		this.subjectName = "";
		this.pageSize = 5;
		this.useCallback = false;
		this.callback = new CourseListCallback(this);
		this.sortByPoint = "false";
		// 获取本班的微课videolist---使用学生账号
		this.stuId = stuId;
		this.classId = classId;
		// Student scope (type 4); run drops class_id from the map when classId is empty.
		this.requestType = 4;
	}

	/**
	 * Draft scope (type 5); isDraft is forced true so that is_draft is sent as "1".
	 */
	public MicroCourseListRequest(String userId, String userType) {
		super(ProtocolAddressManager.instance().getProtocolAddress(
				MicroCourseListRequest.class.toString()));
		this.courseList = new ArrayList<MicroCourseInfo>();
		this.subjectName = "";
		this.pageSize = 5;
		this.useCallback = false;
		this.callback = new CourseListCallback(this);
		this.sortByPoint = "false";
		// 获取个人草稿箱的微课videolist
		this.userIdentity = userId;
		this.userType = userType;
		this.isDraft = true;
		keyword = null;
		this.requestType = 5;
	}

	/**
	 * Parses the camelCase reply of type 3 into a new list. Each element has its own try, so an
	 * element that fails, for example one whose totalScore is "abc", is skipped and the rest are
	 * kept.
	 */
	private void parseCourses(JSONArray data) {
		courseList = new ArrayList<MicroCourseInfo>();
		int length = data.length();
		int i;
		for (i = 0; i < length; i++) {
			try {
				JSONObject jsonObject = data.getJSONObject(i);
				if (jsonObject != null) {
					MicroCourseInfo microCourseInfo = new MicroCourseInfo();
					// isNull is also true for a missing key, so both a missing and a null id give
					// -1.
					microCourseInfo.courseId = jsonObject.isNull("id") ? -1
							: jsonObject.optInt("id");
					microCourseInfo.createTime = jsonObject
							.isNull("createTime") ? 0 : jsonObject
							.optLong("createTime");
					microCourseInfo.userId = jsonObject.isNull("userId") ? -1
							: jsonObject.optInt("userId");
					microCourseInfo.userType = jsonObject.isNull("userType") ? ""
							: jsonObject.optString("userType");
					microCourseInfo.title = jsonObject.isNull("title") ? ""
							: jsonObject.optString("title");
					microCourseInfo.description = jsonObject
							.isNull("description") ? "" : jsonObject
							.optString("description");
					microCourseInfo.questionIds = jsonObject
							.isNull("questionIds") ? "" : jsonObject
							.optString("questionIds");
					microCourseInfo.coverId = jsonObject.isNull("coverId") ? ""
							: jsonObject.optString("coverId");
					microCourseInfo.subjectName = jsonObject
							.isNull("subjectName") ? "" : jsonObject
							.optString("subjectName");
					microCourseInfo.knowledgePoint = jsonObject
							.isNull("knowledgePoint") ? "" : jsonObject
							.optString("knowledgePoint");
					// The server field newVideoIds fills videoIds.
					microCourseInfo.videoIds = jsonObject
							.isNull("newVideoIds") ? "" : jsonObject
							.optString("newVideoIds");
					AppLogger
							.debug("ReqGetMicroCourseListByType-1-info.videoIds="
									+ microCourseInfo.videoIds);
					microCourseInfo.courseCode = jsonObject
							.isNull("courseCode") ? ""
							: jsonObject.optString("courseCode");
					microCourseInfo.videoPaths = jsonObject
							.isNull("videoPaths") ? "" : jsonObject
							.optString("videoPaths");
					// A missing, null or false isDraft gives 0; true gives 1.
					microCourseInfo.isDraft = (jsonObject.isNull("isDraft") || (!jsonObject
							.optBoolean("isDraft"))) ? 0x0 : 0x1;
					microCourseInfo.stage = jsonObject.isNull("stage") ? ""
							: jsonObject.optString("stage");
					// Marked as synchronized because the data comes straight from the server.
					microCourseInfo.isSynchronized = 1;
					microCourseInfo.username = jsonObject.isNull("realname") ? ""
							: jsonObject.optString("realname");
					// Read as a string and parsed; a non-numeric value throws
					// NumberFormatException.
					microCourseInfo.totalScore = Float
							.valueOf(jsonObject.isNull("totalScore") ? "0"
									: jsonObject.optString("totalScore"));
					microCourseInfo.numberOfVotes = jsonObject
							.isNull("numberOfVotes") ? 0 : jsonObject
							.optInt("numberOfVotes");
					// A missing or null canBeShared counts as shareable; otherwise only the value
					// 1 does, so 0 or 2 give false.
					microCourseInfo.tempCanBeShared = jsonObject
							.isNull("canBeShared")
							|| jsonObject.optInt("canBeShared") == 1;
					courseList.add(microCourseInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Parses the snake_case reply of type 2 and 4 requests, appending to courseList. One try wraps
	 * the loop, so a failing element stops the parse and keeps the courses read before it. A
	 * missing or empty data array leaves the list unchanged. Unlike parseCourses it reads price,
	 * and it takes username from createUsername.
	 */
	private void parseCoursesFromObject(JSONObject jobj) {
		try {
			if (!jobj.isNull("data")) {
				JSONArray jArray = jobj.getJSONArray("data");
				if (jArray != null && jArray.length() > 0) {
					if (courseList == null) {
						courseList = new ArrayList<MicroCourseInfo>();
					}
					for (int i = 0; i < jArray.length(); i++) {
						MicroCourseInfo info = new MicroCourseInfo();
						JSONObject object = jArray.getJSONObject(i);
						info.courseId = object.isNull("id") ? -1 : object
								.optInt("id");
						info.createTime = object.isNull("create_time") ? 0
								: object.optLong("create_time");
						info.userId = object.isNull("user_id") ? -1 : object
								.optInt("user_id");
						info.title = object.isNull("title") ? "" : object
								.optString("title");
						info.description = object.isNull("description") ? ""
								: object.optString("description");
						info.questionIds = object.isNull("question_ids") ? ""
								: object.optString("question_ids");
						info.coverId = object.isNull("cover_id") ? "" : object
								.optString("cover_id");
						info.subjectName = object.isNull("subject_name") ? ""
								: object.optString("subject_name");
						info.knowledgePoint = object
								.isNull("knowledge_point") ? "" : object
								.optString("knowledge_point");
						info.videoIds = object.isNull("new_video_ids") ? ""
								: object.optString("new_video_ids");

						AppLogger
								.debug("ReqGetMicroCourseListByType-2-info.videoIds="
										+ info.videoIds);

						// A missing or null price gives 0; the double is narrowed to float.
						info.price = (float) (object.isNull("price") ? 0.0d
								: object.optDouble("price"));
						info.courseCode = object.isNull("course_code") ? ""
								: object.optString("course_code");
						info.videoPaths = object.isNull("video_paths") ? ""
								: object.optString("video_paths");
						info.isDraft = (object.isNull("is_draft") || (!object
								.optBoolean("is_draft"))) ? 0 : 1;
						info.isSynchronized = 1;
						info.userType = object.isNull("user_type") ? ""
								: object.optString("user_type");
						info.username = object.isNull("createUsername") ? ""
								: object.optString("createUsername");
						info.stage = object.isNull("stage") ? "" : object
								.optString("stage");
						info.numberOfVotes = object.isNull("numberOfVotes") ? 0
								: object.optInt("numberOfVotes");
						info.tempCanBeShared = object.isNull("canBeShared")
								|| object.optInt("canBeShared") == 1;
						info.totalScore = Float.valueOf(object
								.isNull("totalScore") ? "0" : object
								.optString("totalScore"));
						courseList.add(info);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same snake_case keys as parseCoursesFromObject, but takes username from realname
	 * and appends to courseList, then stores the list. Any failing element aborts the whole call
	 * and raises the failed event, and nothing is stored.
	 */
	private void saveCourses(JSONArray data) {
		try {
			int size = data.length();
			for (int i = 0; i < size; i++) {
				MicroCourseInfo courseInfo = new MicroCourseInfo();
				final JSONObject jsonObject = data.getJSONObject(i);
				courseInfo.courseId = jsonObject.isNull("id") ? -1 : jsonObject
						.optInt("id");
				courseInfo.createTime = jsonObject.isNull("create_time") ? 0
						: jsonObject.optLong("create_time");
				courseInfo.userId = jsonObject.isNull("user_id") ? -1
						: jsonObject.optInt("user_id");
				courseInfo.title = jsonObject.isNull("title") ? "" : jsonObject
						.optString("title");
				courseInfo.description = jsonObject.isNull("description") ? ""
						: jsonObject.optString("description");
				courseInfo.questionIds = jsonObject.isNull("question_ids") ? ""
						: jsonObject.optString("question_ids");
				courseInfo.coverId = jsonObject.isNull("cover_id") ? ""
						: jsonObject.optString("cover_id");
				courseInfo.subjectName = jsonObject.isNull("subject_name") ? ""
						: jsonObject.optString("subject_name");
				courseInfo.knowledgePoint = jsonObject
						.isNull("knowledge_point") ? "" : jsonObject
						.optString("knowledge_point");
				courseInfo.videoIds = jsonObject.isNull("new_video_ids") ? ""
						: jsonObject.optString("new_video_ids");
				AppLogger.debug("ReqGetMicroCourseListByType-3-info.videoIds="
						+ courseInfo.videoIds);
				courseInfo.price = (float) (jsonObject.isNull("price") ? 0.0d
						: jsonObject.optDouble("price"));
				courseInfo.courseCode = jsonObject.isNull("course_code") ? ""
						: jsonObject.optString("course_code");
				courseInfo.videoPaths = jsonObject.isNull("video_paths") ? ""
						: jsonObject.optString("video_paths");
				courseInfo.isDraft = (jsonObject.isNull("is_draft") || (!jsonObject
						.optBoolean("is_draft"))) ? 0 : 1;
				courseInfo.isSynchronized = 1;
				courseInfo.userType = jsonObject.isNull("user_type") ? ""
						: jsonObject.optString("user_type");
				courseInfo.username = jsonObject.isNull("realname") ? ""
						: jsonObject.optString("realname");
				courseInfo.stage = jsonObject.isNull("stage") ? "" : jsonObject
						.optString("stage");
				courseInfo.totalScore = Float.valueOf(jsonObject
						.isNull("totalScore") ? "0" : jsonObject
						.optString("totalScore"));
				courseInfo.numberOfVotes = jsonObject.isNull("numberOfVotes") ? 0
						: jsonObject.optInt("numberOfVotes");
				courseInfo.tempCanBeShared = jsonObject.isNull("canBeShared")
						|| jsonObject.optInt("canBeShared") == 1;
				courseList.add(courseInfo);
			}
			// Only the teacher/school constructor sets database, so the other paths get the
			// singleton here.
			if (database == null)
				database = DatabaseController.getInstance();
			// Without a callback the list is refreshed in the database only if saveEnabled is set,
			// and run reports success itself; with a callback the save always runs and its result
			// drives the event.
			if (!useCallback) {
				if (saveEnabled) {
					database.refreshMicroCourses(context, courseList);
				}
			} else {
				// CourseListCallback turns this save's onSuccess or onFailure into this request's
				// success or failed event.
				database.saveMicroCourses(context, courseList, callback);
			}
		} catch (Exception e) {
			e.printStackTrace();
			notifyListeners(Event.EVENT_GET_MICROCOURSE_BY_TEACHER_ID_FAILED, this);
		}
	}

	/**
	 * Must be called before run; it changes who reports success for types 0, 1 and 5.
	 */
	public final void enableCallback() {
		useCallback = true;
	}

	public final void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public final void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public final void setSaveEnabled(boolean saveEnabled) {
		this.saveEnabled = saveEnabled;
	}

	/**
	 * Raises the page size from the default 5 to 50.
	 */
	public final void useLargePageSize() {
		pageSize = 50;
	}

	public final void setSortByPoint(boolean sortByPoint) {
		if (sortByPoint) {
			this.sortByPoint = "true";
		} else {
			this.sortByPoint = "false";
		}
	}

	/**
	 * Returns the live list, not a copy; it is complete only after the success event.
	 */
	public final List<MicroCourseInfo> getCourseList() {
		return courseList;
	}

	/**
	 * Sets is_draft to "1"; only types 0, 1 and 5 send that key.
	 */
	public final void setDraft() {
		isDraft = true;
	}

	/**
	 * Builds the parameter map for requestType, posts it, and picks the parse path from the type
	 * when flag is 0. A reply that is empty or has a non-zero or missing flag raises the failed
	 * event, and so does any exception.
	 */
	@Override
	public void run() {
		// The base class run comes first, before the request is built.
		super.run();
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			switch (requestType) {
			case 1:
				// 获取本校的微课videoList
				map.put("dataType", "course_find_by_headmaster");
				map.put("headmaster_id", headmasterId);
				map.put("is_draft", isDraft ? "1" : "0");
				map.put("_pageNum", String.valueOf(pageNum));
				map.put("sortByPoint", sortByPoint);
				map.put("_pageSize", String.valueOf(pageSize));
				break;
			case 2:
				// 获取本校的微课Videolist
				map.put("dataType", "course_find_by_school");
				map.put("school_id", schoolId);
				map.put("userId", userId);
				map.put("_pageNum", String.valueOf(pageNum));
				map.put("_pageSize", String.valueOf(pageSize));
				map.put("sortByPoint", sortByPoint);
				break;
			case 3:
				// 获取本班的微课videolist
				map.put("dataType", "course_find_by_class");
				map.put("teacherId", teacherId);
				map.put("class_id", classId);
				map.put("subject_name", subjectName);
				map.put("_pageNum", String.valueOf(pageNum));
				map.put("_pageSize", String.valueOf(pageSize));

				break;
			case 4:
				// 获取本班的微课videolist---使用学生账号
				map.put("dataType", "course_find_by_stu");
				map.put("stu_id", stuId);
				if (!TextUtils.isEmpty(classId)) {
					map.put("class_id", classId);
				}
				map.put("_pageNum", String.valueOf(pageNum));
				map.put("_pageSize", String.valueOf(pageSize));
				break;
			case 5:
				// 获取个人草稿箱的微课videolist
				map.put("dataType", "course_find_by_user");
				map.put("userId", userIdentity);
				map.put("userType", userType);
				map.put("is_draft", isDraft ? "1" : "0");
				break;
			case 0:
				// 获取当前老师的微课videolist
				map.put("dataType", "course_find_by_teacher");
				map.put("teacher_id", teacherId);
				map.put("is_draft", isDraft ? "1" : "0");
				map.put("_pageNum", String.valueOf(pageNum));
				map.put("_pageSize", String.valueOf(pageSize));
				map.put("sortByPoint", sortByPoint);
				break;
			}
			// Any non-empty keyword is added for every type; the draft constructor clears it, so
			// type 5 sends it only after setKeyword.
			if (!TextUtils.isEmpty(keyword)) {
				map.put("keyword", keyword);
			}
			AppLogger.debug("--ReqGetMicroCourseListByType--wangfei---course--map="
					+ map);
			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("--ReqGetMicroCourseListByType--wangfei---course--result="
					+ result);

			if (!TextUtils.isEmpty(result)) {
				JSONObject jobj = new JSONObject(result);
				// A missing or null flag becomes -1 and counts as failure.
				int flag = jobj.isNull("flag") ? -1 : jobj.optInt("flag");
				if (flag == 0) {
					// Only these three types store the list in the database.
					if (requestType == 0 || 5 == requestType
							|| 1 == requestType) {// 请求的是老师、校长或个人草稿箱的微课列表
						// getJSONArray throws when data is missing, which lands in the catch and
						// raises the failed event.
						JSONArray data = jobj.getJSONArray("data");
						if (data != null && data.length() > 0) {
							long l = System.currentTimeMillis();
							saveCourses(data);
							long m = System.currentTimeMillis();
							AppLogger.debug("---------endTime = " + (m - l));
						} else if (useCallback) {
							notifyListeners(Event.EVENT_GET_MICROCOURSE_BY_TEACHER_ID_SUCCESS, this);
						}
						// Without a callback, success is reported whether or not the array had
						// rows.
						if (!useCallback) {
							notifyListeners(Event.EVENT_GET_MICROCOURSE_BY_TEACHER_ID_SUCCESS, this);
						}
					} else if (requestType == 3) {// 请求的是本班的微课视频列表
						// As above, a missing data array throws and raises the failed event.
						JSONArray jArray = jobj.getJSONArray("data");
						if (jArray != null && jArray.length() > 0) {
							parseCourses(jArray);
						}
						notifyListeners(Event.EVENT_GET_MICROCOURSE_BY_TEACHER_ID_SUCCESS, this);
					} else {
						// Types 2 and 4, and any other type, fall through to the snake_case
						// parser, which reads "data" itself.
						parseCoursesFromObject(jobj);
						notifyListeners(Event.EVENT_GET_MICROCOURSE_BY_TEACHER_ID_SUCCESS, this);
					}
				} else {
					notifyListeners(Event.EVENT_GET_MICROCOURSE_BY_TEACHER_ID_FAILED, this);
				}
			} else {
				notifyListeners(Event.EVENT_GET_MICROCOURSE_BY_TEACHER_ID_FAILED, this);
			}
		} catch (Exception e) {
			notifyListeners(Event.EVENT_GET_MICROCOURSE_BY_TEACHER_ID_FAILED, this);
		}
	}

    /**
     * Completion hooks for the database save; CourseListCallback maps them to this request's
     * events.
     */
    public interface Callback {
        void onSuccess();

        void onFailure();
    }

}
