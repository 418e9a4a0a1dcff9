/*
 * Posts a study plan built from the given StudyPlanInfo under the teacher_add_and_push_study_plan
 * data type. The post carries the teacher id, title, subject, remark, attachment, course and
 * receiver id strings, topic id and end time. It then fires a success or failure event carrying
 * this request.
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

public class SendStudyPlanRequest extends ProtocolRequest {

    private StudyPlanInfo studyPlan;

    public SendStudyPlanRequest(StudyPlanInfo studyPlan) {
        super(ProtocolAddressManager.instance().getProtocolAddress(SendStudyPlanRequest.class.toString()));
        this.studyPlan = studyPlan;
    }

    @Override
    public void run() {
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("dataType", "teacher_add_and_push_study_plan");
            map.put("teacherId", String.valueOf(studyPlan.teacherId));
            map.put("title", studyPlan.spName);
            map.put("subject_name", studyPlan.subjectName);
            map.put("remark", studyPlan.remark);
            // The three id lists are each sent as one stored string, with no joining or checking
            // here.
            map.put("attachment_ids", studyPlan.attachmentIds);
            map.put("course_ids", studyPlan.courseIds);
            map.put("receiver_ids", studyPlan.receiverIds);
            map.put("topic_id", String.valueOf(studyPlan.topicId));
            // endTime is sent in its String.valueOf form with no date formatting, unlike the fee
            // class requests.
            map.put("end_time", String.valueOf(studyPlan.endTime));

            AppLogger.debug("--001----reqSendStudyPlan--" + map.toString());
            String result = NetworkUtils.httpPost(this, map);
            AppLogger.debug("--002-----reqSendStudyPlan----result = " + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // A missing flag maps to -1; getInt throws on a non-numeric flag, and that
                // exception lands in the catch as failure.
                int flag = jsonObject.isNull("flag") ? -1 : jsonObject.getInt("flag");
                if (flag == 0) {
                    notifyListeners(Event.EVENT_SEND_STUDY_PLAN_SUCCESS, this);
                } else {
                    notifyListeners(Event.EVENT_SEND_STUDY_PLAN_FAILD, this);
                }
            } else {
                notifyListeners(Event.EVENT_SEND_STUDY_PLAN_FAILD, this);
            }
        } catch (Exception e) {
            notifyListeners(Event.EVENT_SEND_STUDY_PLAN_FAILD, this);
            e.printStackTrace();
        }
    }

}
