/*
 * Fetches the study plans belonging to a teacher or to a school and turns them into StudyPlanInfo
 * objects. The constructor takes the teacher or school id, and setUseType chooses which one it is.
 * run posts the form map, checks the flag and passes the data array to parseStudyPlans, which
 * appends to studyPlans. Listeners get the success event only after parsing, so getStudyPlans is
 * already filled when they read it.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudyPlanInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @描述：通过使用类型查学习计划
 */
public class StudyPlanByUseTypeRequest extends ProtocolRequest{
	
	/** 查学习计划类型 0-老师,1-学校 */
	private int useType = 0;
	/** 学校或老师ID */
	private int schoolOrTeacherId;
	
	/**
	 * Created once in the constructor and only appended to, so repeated runs accumulate plans.
	 */
	private List<StudyPlanInfo> studyPlans;
	private String keyword;
	
	public StudyPlanByUseTypeRequest(int schoolOrTeacherId) {
		super(ProtocolAddressManager.instance().getProtocolAddress(
				StudyPlanByUseTypeRequest.class.toString()));
		this.schoolOrTeacherId = schoolOrTeacherId;
		studyPlans = new ArrayList<StudyPlanInfo>();
	}

	/**
	 * Uses the same mapping as the class query: null numbers become -1 and null strings become "".
	 * Unreadable elements are logged and skipped.
	 */
	private void parseStudyPlans(JSONArray plans){
		if(plans != null && plans.length() > 0){
			int len =  plans.length();
			for(int i = 0; i < len; i++){
				StudyPlanInfo planInfo = new StudyPlanInfo();
				try{
					JSONObject json = plans.getJSONObject(i);
					planInfo.spId = json.isNull("id") ? -1 : json.optInt("id");
					planInfo.teacherId = json.isNull("teacherId") ? -1 : json.optInt("teacherId");
					planInfo.spTitle = json.isNull("title") ? "" : json.optString("title");
					planInfo.subjectName = json.isNull("subjectName") ? "" : json.optString("subjectName");
					planInfo.remark = json.isNull("remark") ? "" : json.optString("remark");
					planInfo.startTime = json.isNull("startTime") ? -1 : json.optLong("startTime");
					planInfo.endTime = json.isNull("endTime") ? -1 : json.optLong("endTime");
					planInfo.attachmentIds = json.isNull("attachmentIds") ? "" : json.optString("attachmentIds");
					planInfo.courseIds = json.isNull("courseIds") ? "" : json.optString("courseIds");
					studyPlans.add(planInfo);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	public final List<StudyPlanInfo> getStudyPlans() {
		return studyPlans;
	}

	public final void setUseType(int useType) {
		this.useType = useType;
	}

	@Override
	public void run() {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			// Only 0 and 1 add a dataType and an id; any other value sends just is_today and any
			// keyword.
			if(useType == 0){
				map.put("dataType", "study_plan_find_by_teacher");
				map.put("teacher_id", String.valueOf(schoolOrTeacherId));
			}else if(useType == 1){
				map.put("dataType", "study_plan_find_by_school");
				map.put("school_id", String.valueOf(schoolOrTeacherId));
			}
			// Sent as the string false on every call of this request.
			map.put("is_today", "false");
			if (!TextUtils.isEmpty(keyword)) {
				map.put("keyword", keyword);
			}
			AppLogger.debug("-----ReqGetStudyPlanbyUseType------map= " + map);

			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("-----ReqGetStudyPlanbyUseType---result= " + result);
			// Null and empty responses both count as failure here.
			if(!TextUtils.isEmpty(result)){
				JSONObject json = new JSONObject(result);
				int flag = json.isNull("flag") ? 1 : json.optInt("flag");
				if(flag == 0){
					// getJSONArray throws when data is missing or is not an array, which reaches
					// the catch and reports failure; an empty array still gives the success event
					// with no plans.
					JSONArray plans = json.getJSONArray("data");
					if(plans != null && plans.length() > 0){
						parseStudyPlans(plans);
					}
					notifyListeners(Event.EVENT_GET_STUDY_PLAN_BY_USER_TYPE_SUCCESS, this);
				}else{
					notifyListeners(Event.EVENT_GET_STUDY_PLAN_BY_USER_TYPE_FAILD, this);
				}
			}else{
				notifyListeners(Event.EVENT_GET_STUDY_PLAN_BY_USER_TYPE_FAILD, this);
			}
		}catch (Exception e) {
			e.printStackTrace();
			notifyListeners(Event.EVENT_GET_STUDY_PLAN_BY_USER_TYPE_FAILD, this);
		}
	}

}
