/*
 * Loads one study plan's detail: the students from the server's yes and no arrays, in two separate
 * lists, plus the micro-courses attached to the plan. The constructor takes the plan id. On flag
 * 0, run passes the data object to parseDetail, which fills yesStudents, noStudents and the public
 * courses list before listeners get the success event. Parse errors inside parseDetail are only
 * logged, so success can be reported with partly filled lists.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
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
 * @描述: 查看学习计划中的学生信息和微课
 */
public class StudyPlanDetailRequest extends ProtocolRequest{
	
	private int studyPlanId;
	
	/**
	 * Built from data.yes, while noStudents comes from data.no; both are created in the
	 * constructor and appended to on each run.
	 */
	private List<StudentInfo> yesStudents;   /**  学生信息*/
	private List<StudentInfo> noStudents;
	
	
	/**
	 * Stays null until a response carries a courses array, so callers must handle null as well as
	 * empty.
	 */
	public List<MicroCourseInfo> courses;
	
	

	public StudyPlanDetailRequest(int studyPlanId) {
		super(ProtocolAddressManager.instance().getProtocolAddress(
				StudyPlanDetailRequest.class.toString()));
		this.studyPlanId = studyPlanId;
		yesStudents = new ArrayList<StudentInfo>();
		noStudents = new ArrayList<StudentInfo>();
	}
	
	/**
	 * yes and no are read with getJSONArray, so if either is missing the method stops at once and
	 * nothing, courses included, is parsed; courses alone is optional.
	 */
	private void parseDetail(JSONObject jsonData){
		try{
			JSONArray yesStus = jsonData.getJSONArray("yes");
			JSONArray noStus = jsonData.getJSONArray("no");
			JSONArray courses = jsonData.optJSONArray("courses");
			if(yesStus != null && yesStus.length() > 0){
				int len = yesStus.length();
				for(int i = 0; i < len; i++){
					StudentInfo stuInfo = new StudentInfo();
					try{
						JSONObject obj = yesStus.getJSONObject(i);
						// Null fields get defaults: ids and submitTime become -1 and strings
						// become "". The no list below uses the same mapping.
						stuInfo.pupilId = obj.isNull("pupilId") ? -1 : obj.optInt("pupilId");
						stuInfo.pupilUserName = obj.isNull("pupilUsername") ? "" : obj.optString("pupilUsername");
						stuInfo.realName = obj.isNull("pupilName") ? "" : obj.optString("pupilName");
						stuInfo.pupilHeaderPic = obj.isNull("pupilHeaderPic") ? "" : obj.optString("pupilHeaderPic");
						stuInfo.submitTime = obj.isNull("submitTime") ? -1 : obj.optLong("submitTime");
						stuInfo.studentFeedback = obj.isNull("studentFeedback") ? "" : obj.optString("studentFeedback");
						stuInfo.teacherFeedback = obj.isNull("teacherFeedback") ? "" : obj.optString("teacherFeedback");
						yesStudents.add(stuInfo);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
			if(noStus != null && noStus.length() > 0){
				int len = noStus.length();
				for(int i = 0; i < len; i++){
					StudentInfo stuInfo = new StudentInfo();
					try{
						JSONObject obj = noStus.getJSONObject(i);
						stuInfo.pupilId = obj.isNull("pupilId") ? -1 : obj.optInt("pupilId");
						stuInfo.pupilUserName = obj.isNull("pupilUsername") ? "" : obj.optString("pupilUsername");
						stuInfo.realName = obj.isNull("pupilName") ? "" : obj.optString("pupilName");
						stuInfo.pupilHeaderPic = obj.isNull("pupilHeaderPic") ? "" : obj.optString("pupilHeaderPic");
						stuInfo.submitTime = obj.isNull("submitTime") ? -1 : obj.optLong("submitTime");
						stuInfo.studentFeedback = obj.isNull("studentFeedback") ? "" : obj.optString("studentFeedback");
						stuInfo.teacherFeedback = obj.isNull("teacherFeedback") ? "" : obj.optString("teacherFeedback");
						noStudents.add(stuInfo);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
			// The list is created lazily and kept across runs, so a second run appends to courses
			// already loaded.
			if(courses != null){
				if(this.courses == null){
					this.courses = new ArrayList<MicroCourseInfo>();
				}
				for(int i = 0; i < courses.length(); i++){
					// optJSONObject returns null for a non-object element; the next line then
					// throws, and the outer catch ends parsing of all remaining courses.
					JSONObject json = courses.optJSONObject(i);
					MicroCourseInfo courseInfo = new MicroCourseInfo();
					// Missing id and userId default to 1 here, not the -1 used for students and
					// plans.
					courseInfo.courseId = json.isNull("id") ? 1 : json.optInt("id");
					courseInfo.createTime = json.isNull("createTime") ? 0 : json.optLong("createTime");
					courseInfo.userId = json.isNull("userId") ? 1 : json.optInt("userId");
					// userType is overwritten only when non-empty; otherwise MicroCourseInfo keeps
					// its own default.
					String userType = json.isNull("userType") ? "" : json.optString("userType");
					if(!TextUtils.isEmpty(userType)){
						courseInfo.userType = userType;
					}
					courseInfo.title = json.isNull("title") ? "" : json.optString("title");
					courseInfo.description = json.isNull("description") ? "" : json.optString("description");
					courseInfo.questionIds = json.isNull("questionIds") ? "" : json.optString("questionIds");
					courseInfo.coverId = json.isNull("coverId") ? "" : json.optString("coverId");
					courseInfo.subjectName = json.isNull("subjectName") ? "" : json.optString("subjectName");
					courseInfo.knowledgePoint = json.isNull("knowledgePoint") ? "" : json.optString("knowledgePoint");
					// The video ids come from the newVideoIds key.
					courseInfo.videoIds = json.isNull("newVideoIds") ? "" : json.optString("newVideoIds");
					AppLogger.debug("ReqGetStudyPlanDetailBySpId-1-info.videoIds="+courseInfo.videoIds);
					courseInfo.price = json.isNull("price") ? 0 : json.optDouble("price");
					boolean isDraft = json.isNull("isDraft") ? false : json.optBoolean("isDraft");
					// Stored as an int the other way round: isDraft true gives 0, and false or
					// missing gives 1.
					courseInfo.isDraft = isDraft ? 0 : 1;
					courseInfo.courseCode = json.isNull("courseCode") ? "" : json.optString("courseCode");
					courseInfo.videoPaths = json.isNull("videoPaths") ? "" : json.optString("videoPaths");
					// The realname value is stored in username.
					courseInfo.username = json.isNull("realname") ? "" : json.optString("realname");
					this.courses.add(courseInfo);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public final List<StudentInfo> getYesStudents() {
		return yesStudents;
	}

	public final List<StudentInfo> getNoStudents() {
		return noStudents;
	}

	@Override
	public void run() {
		try{
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("dataType", "teacher_find_study_plan");
			map.put("study_plan_id", String.valueOf(studyPlanId));
			AppLogger.debug("--------reqGetstudyPlanDetail----map = "+ map.toString());
			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("--------reqGetstudyPlanDetail----result = "+ result);
			if(!TextUtils.isEmpty(result)){
				JSONObject json = new JSONObject(result);
				int flag = json.isNull("flag") ? 1 : json.optInt("flag");
				if(flag == 0){
					// A missing or non-object data value throws here and is reported as failure by
					// the catch.
					JSONObject jsonData = json.getJSONObject("data");
					if(jsonData != null){
						parseDetail(jsonData);
					}
					notifyListeners(Event.EVENT_GET_STUDY_PLAN_DETAIL_BY_ID_SUCCESS, this);
				}else{
					notifyListeners(Event.EVENT_GET_STUDY_PLAN_DETAIL_BY_ID_FAILD, this);
				}
			}else{
				notifyListeners(Event.EVENT_GET_STUDY_PLAN_DETAIL_BY_ID_FAILD, this);
			}
		}catch(Exception e){
			e.printStackTrace();
			notifyListeners(Event.EVENT_GET_STUDY_PLAN_DETAIL_BY_ID_FAILD, this);
		}
	}

}
