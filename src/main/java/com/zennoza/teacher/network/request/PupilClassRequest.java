/*
 * Builds and posts one of three pupil membership changes, picked by the constructor used: removing
 * a pupil from a school, removing a pupil from a class within a school, or binding a pupil to a
 * class. Each constructor fixes requestType, the default failure text and the address. The bind
 * case looks up its address with getProtocolAddress, and the other two use
 * getEduManageProtocolAddress. run turns requestType into a form map, posts it, reads the reply's
 * flag and fires the matching success or failure event with this request attached, so a listener
 * can read getErrorMessage or getClassId from it.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class PupilClassRequest extends ProtocolRequest {
    private int pupilId;
    private int schoolId;
    private String classId;
    // 16: remove pupil from school, 17: remove pupil from class, 18: bind pupil to class
    private int requestType;
    /**
     * Holds the default failure text set by each constructor; run replaces it with the reply's msg
     * only when the server reports failure and msg is present.
     */
    private String errorMessage;

    public PupilClassRequest(int schoolId, int pupilId) {
        super(ProtocolAddressManager.instance().getEduManageProtocolAddress(
                PupilClassRequest.class.toString()));
        this.schoolId = schoolId;
        this.pupilId = pupilId;
        requestType = 16;
        errorMessage = "从学校中删除同学失败";
    }

    public PupilClassRequest(int schoolId, int pupilId, String classId) {
        super(ProtocolAddressManager.instance().getEduManageProtocolAddress(
                PupilClassRequest.class.toString()));
        this.schoolId = schoolId;
        this.pupilId = pupilId;
        this.classId = classId;
        requestType = 17;
        errorMessage = "移除班级失败";
    }

    public PupilClassRequest(int pupilId, String classId) {
        super(ProtocolAddressManager.instance().getProtocolAddress(
                PupilClassRequest.class.toString()));
        this.pupilId = pupilId;
        this.classId = classId;
        requestType = 18;
        errorMessage = "加入班级失败";
    }

    /**
     * Fires the failure event that matches requestType; only the constructor values 16, 17 and 18
     * ever reach this switch, and each has a case.
     */
    private void notifyFailure() {
        switch (requestType) {
            case 16:
                notifyListeners(Event.EVENT_SCHOOL_REMOVE_STUDENT_FAIL, this);
                break;
            case 17:
                notifyListeners(Event.EVENT_REMOVE_STU_FROM_CLASS_FAILD, this);
                break;
            case 18:
                notifyListeners(Event.EVENT_STUDENT_JOIN_CLASS_FAIL, this);
                break;
        }
    }

    @Override
    public void run() {
        HashMap<String, String> map = new HashMap<String, String>();

        switch (requestType) {
            case 16:
                map.put("dataType", "remove_pupil_fromschool");
                map.put("school_id", String.valueOf(schoolId));
                map.put("pupil_id", String.valueOf(pupilId));
                break;
            case 17:
                map.put("dataType", "remove_pupil_fromclass_byschool");
                map.put("school_id", String.valueOf(schoolId));
                map.put("class_id", String.valueOf(classId));
                map.put("pupil_id", String.valueOf(pupilId));
                break;
            case 18:
                map.put("dataType", "stu_bind_class");
                map.put("stuId", String.valueOf(pupilId));
                map.put("classId", classId);
                break;
        }
        AppLogger.debug("---------ReqSchoolManageStudent map = " + map.toString());
        try {
            String result = NetworkUtils.httpPost(this, map);
            AppLogger.debug("---------ReqSchoolManageStudent result= " + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // A missing flag maps to 1 rather than 0, so a reply without flag is treated as
                // failure, the same as an empty reply or an exception.
                int flag = jsonObject.isNull("flag") ? 1 : jsonObject.optInt("flag");
                if (flag == 0) {
                    switch (requestType) {
                        case 16:
                            notifyListeners(Event.EVENT_SCHOOL_REMOVE_STUDENT_SUCCESS, this);
                            break;
                        case 17:
                            notifyListeners(Event.EVENT_REMOVE_STU_FROM_CLASS_SUCCESS, this);
                            break;
                        case 18:
                            notifyListeners(Event.EVENT_STUDENT_JOIN_CLASS_SUCCESS, this);
                            break;
                    }
                } else {
                    // A reply with flag 2 and no msg keeps the constructor's default text; an
                    // empty reply or an exception also keeps it.
                    errorMessage = jsonObject.isNull("msg") ? errorMessage : jsonObject
                            .optString("msg");
                    notifyFailure();
                }
            } else {
                notifyFailure();
            }
        } catch (Exception e) {
            notifyFailure();
            e.printStackTrace();
        }
    }

    /**
     * Parses classId as a decimal int, so "12" yields 12; it is meaningful only for the two
     * constructors that take a classId.
     */
    public final int getClassId() {
        return Integer.valueOf(classId);
    }

    public final String getErrorMessage() {
        return errorMessage;
    }
}
