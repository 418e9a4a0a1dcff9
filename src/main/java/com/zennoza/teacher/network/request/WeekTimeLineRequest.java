/*
 * Fetches a class's per-day topic statistics for the last seven days, together with its pupil
 * list. run posts the class id, the subject type and a fixed dataType. On a zero flag it hands the
 * reply to parseData and then announces success. parseData builds seven date keys from today
 * backwards, reads each key from data.timeline into a list and stores it in timeLineByDate, then
 * fills studentList from data.pupils. Callers read both through the getters after the success
 * event. An empty reply, a non-zero or missing flag, or an exception in run announces failure.
 */
package com.zennoza.teacher.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.TimeLineInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeekTimeLineRequest extends ProtocolRequest {
    /**
     * Keyed by yyyy-MM-dd date strings and created once, so later parses overwrite the same date
     * keys and leave any other keys in place.
     */
    HashMap<String, ArrayList<TimeLineInfo>> timeLineByDate = new HashMap<String, ArrayList<TimeLineInfo>>();
    private List<StudentInfo> studentList;
    private String classId;
    private String subjectType;
    private Context context;

    public WeekTimeLineRequest(Context context, String classId, String subjectType) {
        super(ProtocolAddressManager.instance().getProtocolAddress(
                WeekTimeLineRequest.class.toString()));
        this.context = context;
        this.classId = classId;
        this.subjectType = subjectType;
    }

    /**
     * All exceptions here are swallowed, so run reports success even when parsing stopped partway.
     */
    private void parseData(JSONObject json) {
        try {
            if (!json.isNull("data")) {
                JSONObject data = json.getJSONObject("data");
                if (!data.isNull("timeline")) {
                    // timeline must be an object keyed by date; any other type throws, and with
                    // the swallowed exception the pupils are skipped too.
                    JSONObject timeline = data.getJSONObject("timeline");
                    // Dates follow the device's default time zone and must match the reply's keys
                    // exactly, including zero-padded months and days.
                    SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // Dates of today and the six days before, used as keys of the timeline object.
                    String[] weekDates = new String[7];
                    Calendar day = Calendar.getInstance();
                    // weekDates[0] is today and weekDates[6] is six days earlier, seven days in
                    // all counting today.
                    for (int i = 0; i < 7; i++) {
                        // Steps back one calendar day at a time in the default time zone.
                        weekDates[i] = mDateFormat.format(day.getTime());
                        day.add(Calendar.DAY_OF_MONTH, -1);
                        AppLogger.debug("--ReqGetTimeLine-----getRecentlyWeekDate--date="
                                + weekDates[i]);
                    }
                    for (int i = 0; i < 7; i++) {
                        // Each of the seven dates gets an entry, an empty list when the reply has
                        // no array for it.
                        ArrayList<TimeLineInfo> timeLineList = new ArrayList<TimeLineInfo>();
                        JSONArray timelineJSONArray = null;
                        // A value that is present but not an array makes getJSONArray throw, which
                        // ends the loop and leaves that date and all later ones unset.
                        timelineJSONArray = timeline.isNull(weekDates[i]) ? null : timeline
                                .getJSONArray(weekDates[i]);
                        if (timelineJSONArray != null && timelineJSONArray.length() > 0) {
                            for (int k = 0; k < timelineJSONArray.length(); k++) {
                                TimeLineInfo info = new TimeLineInfo();
                                JSONObject temp = timelineJSONArray.getJSONObject(k);
                                // A missing count becomes 0 and a missing knowledge becomes empty.
                                info.topic_num = temp.isNull("topic_num") ? 0 : temp
                                        .optInt("topic_num");
                                info.course_num = temp.isNull("course_num") ? 0 : temp
                                        .optInt("course_num");
                                info.knowledge = temp.isNull("knowledge") ? "" : temp
                                        .optString("knowledge");
                                timeLineList.add(info);
                                AppLogger.debug("--ReqGetTimeLine-----mStudentLis info=" + info);
                            }
                        }
                        timeLineByDate.put(weekDates[i], timeLineList);
                    }
                }
                if (!data.isNull("pupils")) {
                    JSONArray pupils = data.getJSONArray("pupils");
                    if (pupils != null && pupils.length() > 0) {
                        // Replaced only when the pupils array is non-empty; otherwise the field
                        // keeps its earlier value, null on a first run.
                        studentList = new ArrayList<StudentInfo>();
                        for (int i = 0; i < pupils.length(); i++) {
                            StudentInfo info = new StudentInfo();
                            JSONObject temp = pupils.getJSONObject(i);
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
     * Returns the live map rather than a copy, so changes a caller makes affect this request.
     */
    public final HashMap<String, ArrayList<TimeLineInfo>> getTimeLineByDate() {
        return timeLineByDate;
    }

    public final List<StudentInfo> getStudentList() {
        return studentList;
    }

    @Override
    public void run() {
        super.run();
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("dataType", "topic_find_every_day_in_one_week2");
            map.put("class_id", classId);
            map.put("subject_type", subjectType);
            AppLogger.debug("--ReqGetTimeLine-----map=" + map);
            String result = NetworkUtils.httpPost(this, map);
            AppLogger.debug("--ReqGetTimeLine-----result=" + result);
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
            notifyListeners(Event.EVENT_GET_RECENT_WEEK_FAILED, this);
            AppLogger.debug("--ReqGetTimeLine-----e=" + e);
        }
    }
}
