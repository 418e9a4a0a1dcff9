/*
 * Posts a teacher's feedback on one pupil's study plan. The teacher id and plan id come from the
 * StudyPlanInfo, and the pupil id and text come from the constructor. It then fires a
 * submit-feedback success or failure event carrying this request.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudyPlanInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class StudyPlanFeedbackRequest extends ProtocolRequest {

	private StudyPlanInfo studyPlan;
	private int stuId;
	private String feedback;
	
	public StudyPlanFeedbackRequest(StudyPlanInfo studyPlan, int stuId, String feedback) {
		super(ProtocolAddressManager.instance().getProtocolAddress(StudyPlanFeedbackRequest.class.toString()));
		this.studyPlan = studyPlan;
		this.stuId = stuId;
		this.feedback = feedback;
	}

	@Override
	public void run() {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("dataType", "feedback_study_plan_by_teacher");
			// Both ids are read from studyPlan at send time, so changes made to that object after
			// construction still reach the request.
			map.put("teacher_id", String.valueOf(studyPlan.teacherId));
			map.put("stu_id", String.valueOf(stuId));
			map.put("study_plan_id", String.valueOf(studyPlan.spId));
			map.put("feedback", feedback);
			
			AppLogger.debug("--001----reqSubmitFeedback--"+map.toString());
			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("--002-----reqSubmitFeedback----result = "+result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				// A missing flag becomes -1, so only an explicit flag 0 fires success; a null
				// studyPlan or a post error ends in the catch as failure.
				int flag = jsonObject.isNull("flag") ? -1 : jsonObject.getInt("flag");
				if (flag == 0) {
					notifyListeners(Event.EVENT_SUBMIT_FEEDBACK_SUCCESS, this);
				} else {
					notifyListeners(Event.EVENT_SUBMIT_FEEDBACK_FAILD, this);
				}
			} else {
				notifyListeners(Event.EVENT_SUBMIT_FEEDBACK_FAILD, this);
			}
		} catch (Exception e) {
			notifyListeners(Event.EVENT_SUBMIT_FEEDBACK_FAILD, this);
			e.printStackTrace();
		}
	}
}
