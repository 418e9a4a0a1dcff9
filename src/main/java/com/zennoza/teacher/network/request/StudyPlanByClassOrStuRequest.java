/*
 * Fetches a list of study plans from the server, either for one class and subject or for one
 * student, and turns them into StudyPlanInfo objects. The constructor resolves the endpoint from
 * this class's name and takes the class details. To query by student, call setStudentId and
 * setQueryType before run. run posts a form map, and on flag 0 hands the data array to
 * parseStudyPlans, which appends to the studyPlans list that callers read through getStudyPlans
 * after the success event.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.ClassInfo;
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
 * @描述: 通过班级或学生得到学习计划
 */
public class StudyPlanByClassOrStuRequest extends ProtocolRequest{
	
	private int studentId;
	/**
	 * 0 selects the class-and-subject query and 1 the per-student query; any other value sends no
	 * dataType or ids, only the optional keyword.
	 */
	private int queryType = 0;
	
	private ClassInfo classInfo;   /** 班级信息 */
	private String keyword;
	
	/**
	 * Created once in the constructor and only appended to, so running the same instance twice
	 * adds to the earlier results.
	 */
	private List<StudyPlanInfo> studyPlans;

	public StudyPlanByClassOrStuRequest(ClassInfo clssInfo) {
		super(ProtocolAddressManager.instance().getProtocolAddress(
				StudyPlanByClassOrStuRequest.class.toString()));
		this.classInfo = clssInfo;
		studyPlans = new ArrayList<StudyPlanInfo>();
	}
	
	/**
	 * Each element becomes one StudyPlanInfo: null ids and times become -1 and null strings become
	 * "". An element that cannot be read as an object is logged and skipped, so the list can be
	 * shorter than the array.
	 */
	private void parseStudyPlans(JSONArray plans){
		if(plans != null && plans.length() > 0){
			int planLen = plans.length();
			for(int i = 0; i < planLen; i++){
				StudyPlanInfo spInfo = new StudyPlanInfo();
				try{
					JSONObject obj = plans.getJSONObject(i);
					spInfo.spId = obj.isNull("id") ? -1 : obj.optInt("id");
					spInfo.teacherId = obj.isNull("teacherId") ? -1 : obj.optInt("teacherId");
					spInfo.spTitle = obj.isNull("title") ? "" : obj.optString("title");
					spInfo.subjectName = obj.isNull("subjectName") ? "" : obj.optString("subjectName");
					spInfo.remark = obj.isNull("remark") ? "" : obj.optString("remark");
					spInfo.startTime = obj.isNull("startTime") ? -1 : obj.optLong("startTime");
					spInfo.endTime = obj.isNull("endTime") ? -1 : obj.optLong("endTime");
					spInfo.attachmentIds = obj.isNull("attachmentIds") ? "" : obj.optString("attachmentIds");
					spInfo.courseIds = obj.isNull("courseIds") ? "" : obj.optString("courseIds");
					studyPlans.add(spInfo);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	public final List<StudyPlanInfo> getStudyPlans() {
		return studyPlans;
	}

	public final void setStudentId(int studentId) {
		this.studentId = studentId;
	}

	public final void setQueryType(int queryType) {
		this.queryType = queryType;
	}

	@Override
	public void run() {
		try{
			HashMap<String, String> map = new HashMap<String, String>();
			if(queryType == 0){
				map.put("dataType", "findStudyPlans_by_class_and_subject");
				// In class mode the class creator's id is sent as teacher_id; classInfo must be
				// non-null, or the resulting exception is reported as the failure event.
				map.put("teacher_id", String.valueOf(classInfo.createUserId));
				map.put("class_id", String.valueOf(classInfo.classId));
				map.put("subject_name", classInfo.subjectName);
			}else if(queryType == 1){
				map.put("dataType", "study_plan_find_by_stu");
				map.put("stu_id", String.valueOf(studentId));
			}
			if(!TextUtils.isEmpty(keyword)){
				map.put("keyword", keyword);
			}
			AppLogger.debug("--ReqGetStudyPlanByClassOrStu-------map = "+ map.toString());
			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("--ReqGetStudyPlanByClassOrStu-------result = "+ result);
			if(result != null){
				JSONObject json = new JSONObject(result);
				// A missing flag counts as 1, so only an explicit 0 is success; any other flag is
				// reported as empty data rather than failure, e.g. flag 2 gives
				// EVENT_GET_DATA_IS_EMPTY.
				int flag = json.isNull("flag") ? 1 : json.optInt("flag");
				if(flag == 0){
					// optJSONArray gives null when data is absent, which parseStudyPlans ignores,
					// so success is still reported with an empty list.
					JSONArray plans = json.optJSONArray("data");
					parseStudyPlans(plans);
					notifyListeners(Event.EVENT_GET_STUDY_PLAN_FROM_CLASS_SUCCESS, this);
				}else{
					notifyListeners(Event.EVENT_GET_DATA_IS_EMPTY, this);
				}
			} else {
				// Only a null response leads here; an empty string fails JSON parsing instead and
				// reaches the catch, which sends the same event.
				notifyListeners(Event.EVENT_GET_STUDY_PLAN_FROM_CLASS_FAILD, this);
			}
		}catch(Exception e){
			notifyListeners(Event.EVENT_GET_STUDY_PLAN_FROM_CLASS_FAILD, this);
			e.printStackTrace();
		}
	}

}
