/*
 * Fetches either a teacher's profile or the teacher's course and pupil counts, depending on which
 * constructor built the request. Both modes post the user id; the profile mode also adds a
 * dataType of user_find and uses a different address. run parses the reply into userInfo, or into
 * courseNum and pupilNum, and callers read these through the getters after the success event. A
 * non-zero flag stores the server's msg in errorMessage and announces failure, and so do an empty
 * reply and any exception.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;

import org.json.JSONObject;

public final class TeacherInfoRequest extends ProtocolRequest {
    /**
     * Stays null until a profile request succeeds with a data object; the count request never sets
     * it.
     */
    private UserInfo userInfo;
    private int requestType;
    /**
     * Default failure text, replaced by the server's msg when a reply carries a non-zero flag.
     */
    private String errorMessage = "获取信息失败";
    private int courseNum;
    private int pupilNum;
    private int userId;
    
    public TeacherInfoRequest(int userId) {
        super(ProtocolAddressManager.instance().getProtocolAddress(""));
        this.userId = userId;
        requestType = REQUEST_USER_INFO;
    }
    
    // The extra parameter only selects the course/pupil count request.
    public TeacherInfoRequest(int userId, byte b) {
        // The count request uses a fixed address rather than one looked up through
        // ProtocolAddressManager.instance().
        super(ProtocolAddressManager.GET_TEA_MIC_AND_STU_NUMBER);
        this.userId = userId;
        requestType = REQUEST_TEACHER_AND_STUDENT_NUMBERS;
    }
    
    public final UserInfo getUserInfo() {
        return userInfo;
    }

    public final int getCourseNum() {
        return courseNum;
    }

    public final int getPupilNum() {
        return pupilNum;
    }
    
    @Override
    public final void run() {
        super.run();
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userId", String.valueOf(userId));
            // Only the profile request adds a dataType; the count request sends the user id alone.
            switch (requestType) {
                case REQUEST_USER_INFO:
                    map.put("dataType", "user_find");
                    break;
            }
            AppLogger.debug("info---ReqGetTeacherInfo--------map = " + map);
            String result = NetworkUtils.httpPost(this, map);
            AppLogger.debug("info--ReqGetTeacherInfo--------result = " + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // A missing flag counts as 1, so a reply without one is treated as failure.
                int code = jsonObject.isNull("flag") ? 1 : jsonObject.optInt("flag");
                if (code == 0) {
                    // optJSONObject gives null for a missing or non-object data field; the success
                    // event still fires and the earlier values stay as they were.
                    JSONObject json = jsonObject.optJSONObject("data");
                    AppLogger.debug("info--ReqGetTeacherInfo--------requestType = " + requestType
                            + ",object=" + json);
                    if (json != null) {
                        switch (requestType) {
                            case REQUEST_USER_INFO:
                                UserInfo info = new UserInfo();
                                info.userName = json.isNull("username") ? "" : json.optString("username");
                                // Numeric fields default to -1 and text fields to empty, except
                                // teachingFeature, which falls back to a placeholder text.
                                info.headerUrlId = json.isNull("headerPicture") ? -1 : json.optInt("headerPicture");
                                info.gender = json.isNull("gender") ? "" : json.optString("gender");
                                info.userId = json.isNull("id") ? -1 : json.optInt("id");
                                info.realName = json.isNull("realname") ? "" : json.optString("realname");
                                info.interestSubjects = json.isNull("interestSubjects") ? "" : json.optString("interestSubjects");
                                info.stage = json.isNull("stage") ? "" : json.optString("stage");
                                info.schoolName = json.isNull("schoolName") ? "" : json.optString("schoolName");
                                info.videoDescription = json.isNull("videoDescription") ? "" : json.optString("videoDescription");
                                info.schoolAge = json.isNull("schoolAge") ? "" : json.optString("schoolAge");
                                info.degree = json.isNull("degree") ? "" : json.optString("degree");
                                info.graduatedSchool = json.isNull("graduatedSchool") ? "" : json.optString("graduatedSchool");
                                info.workIn = json.isNull("workIn") ? "" : json.optString("workIn");
                                info.teachingFeature = json.isNull("teachingFeature") ? "暂未填写" : json.optString("teachingFeature");
                                info.courseNum = json.isNull("courseNum") ? 0 : json.optInt("courseNum");
                                AppLogger.debug("info--ReqGetTeacherInfo--------userInfo.courseNum = " + info.courseNum);
                                // userInfo is replaced only once the whole object is built.
                                userInfo = info;
                                break;
                            case REQUEST_TEACHER_AND_STUDENT_NUMBERS:
                                // A count request whose data has no courseNum or pupilNum reports
                                // 0 for that count.
                                courseNum = json.isNull("courseNum") ? 0 : json.optInt("courseNum");
                                pupilNum = json.isNull("pupilNum") ? 0 : json.optInt("pupilNum");
                                break;
                        }
                    }
                    notifyListeners(Event.EVENT_GET_TEACHER_INFO_SUCCESS, this);
                } else {
                    errorMessage = jsonObject.isNull("msg") ? errorMessage : jsonObject.optString("msg");
                    notifyListeners(Event.EVENT_GET_TEACHER_INFO_FAILD, this);
                }
            } else {
                notifyListeners(Event.EVENT_GET_TEACHER_INFO_FAILD, this);
            }
        } catch (Exception e) {
            notifyListeners(Event.EVENT_GET_TEACHER_INFO_FAILD, this);
            e.printStackTrace();
        }
    }

    /**
     * The two modes that run switches on; each constructor sets requestType to one of them.
     */
    private static final int REQUEST_USER_INFO = 0;
    private static final int REQUEST_TEACHER_AND_STUDENT_NUMBERS = 1;
}
