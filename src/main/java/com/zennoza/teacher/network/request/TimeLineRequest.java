/*
 * Fetches a class's one-week topic statistics for a subject as a timeline list and a pupil list.
 * run posts the class id and subject type with a fixed dataType. On a zero flag it passes the
 * reply to parseData and then announces success. parseData fills timeLineList from data.timeline
 * and studentList from data.pupils. Each list stays null when its array is absent or empty, so
 * callers must check for null after the success event. An empty reply, a non-zero or missing flag,
 * or an exception in run announces failure.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.TimeLineInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TimeLineRequest extends ProtocolRequest {
    private ArrayList<TimeLineInfo> timeLineList;
    private List<StudentInfo> studentList;
    private String classId;
    private String subjectType;
    
    public TimeLineRequest(String classId, String subjectType) {
        // The address is looked up under WeekTimeLineRequest's class name, the same key that class
        // uses.
        super(ProtocolAddressManager.instance().getProtocolAddress(WeekTimeLineRequest.class.toString()));
        this.classId = classId;
        this.subjectType = subjectType;
    }
    
    private void parseData(JSONObject json) {
        try {
            // Every exception in here is swallowed, so run still reports success with whatever was
            // parsed before the error.
            if (!json.isNull("data")) {
                JSONObject data = json.getJSONObject("data");
                if (!data.isNull("timeline")) {
                    // Here timeline is read as an array; getJSONArray throws on any other type,
                    // and then the pupils are skipped as well.
                    JSONArray timelineJSONArray = data.getJSONArray("timeline");
                    if (timelineJSONArray != null && timelineJSONArray.length() > 0) {
                        // A new list is made for each parse, so a non-empty array replaces the
                        // earlier result rather than extending it.
                        timeLineList = new ArrayList<TimeLineInfo>();
                        for (int i = 0; i < timelineJSONArray.length(); i++) {
                            TimeLineInfo info = new TimeLineInfo();
                            JSONObject temp = timelineJSONArray.getJSONObject(i);
                            // A missing count becomes 0 and a missing knowledge becomes empty.
                            info.topic_num = temp.isNull("topic_num") ? 0 : temp.optInt("topic_num");
                            info.course_num = temp.isNull("course_num") ? 0 : temp.optInt("course_num");
                            info.knowledge = temp.isNull("knowledge") ? "" : temp.optString("knowledge");
                            timeLineList.add(info);
                            AppLogger.debug("--ReqGetTimeLine-----mStudentLis info=" + info);
                        }
                    }
                }
                
                if (!data.isNull("pupils")) {
                    JSONArray pupils = data.getJSONArray("pupils");
                    if (pupils != null && pupils.length() > 0) {
                        studentList = new ArrayList<StudentInfo>();
                        for (int i = 0; i < pupils.length(); i++) {
                            StudentInfo info = new StudentInfo();
                            JSONObject temp = pupils.getJSONObject(i);
                            // A pupil without an id is kept with -1.
                            info.pupilId = temp.isNull("pupilId") ? -1 : temp.optInt("pupilId");
                            info.pupilUserName = temp.isNull("pupilUsername") ? "" : temp
                                    .optString("pupilUsername");
                            info.realName = temp.isNull("pupilName") ? "" : temp
                                    .optString("pupilName");
                            info.pupilHeaderPic = temp.isNull("pupilHeaderPic") ? "" : temp
                                    .optString("pupilHeaderPic");
                            studentList.add(info);
                            AppLogger.debug("--ReqGetTimeLine-----info=" + info);
                        }
                        AppLogger.debug("--ReqGetTimeLine-----mStudentList=" + studentList);
                    }
                }
            }
        } catch (Exception e) {
        	
        }
    }

    /**
     * Null until a reply with a non-empty pupils array has been parsed.
     */
    public final List<StudentInfo> getStudentList() {
        return studentList;
    }

    public final ArrayList<TimeLineInfo> getTimeLineList() {
        return timeLineList;
    }

    @Override
    public final void run() {
        super.run();
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("dataType", "topic_statistic_in_one_week");
            map.put("class_id", classId);
            map.put("subject_type", subjectType);
            AppLogger.debug("--ReqGetThisWeekRank---22--map=" + map);
            String result = NetworkUtils.httpPost(this, map);
            AppLogger.debug("--ReqGetThisWeekRank---22--result=" + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // A missing flag counts as -1 and so as failure.
                int code = jsonObject.isNull("flag") ? -1 : jsonObject.optInt("flag");
                if (code == 0) {
                    AppLogger.debug("--ReqGetTimeLine-----notifyListener  EVENT_GET_RECENT_WEEK_SUCCESS=");
                    parseData(jsonObject);
                    notifyListeners(Event.EVENT_GET_RECENT_WEEK_SUCCESS, this);
                } else {
                    notifyListeners(Event.EVENT_GET_RECENT_WEEK_FAILED, this);
                }
            } else {
                notifyListeners(Event.EVENT_GET_RECENT_WEEK_FAILED, this);
            }
        } catch (Exception e) {
            // Only the exception text is logged here; no stack trace is printed.
            notifyListeners(Event.EVENT_GET_RECENT_WEEK_FAILED, this);
            AppLogger.debug("--ReqGetThisWeekRank---22--e=" + e);
        }
    }
}
