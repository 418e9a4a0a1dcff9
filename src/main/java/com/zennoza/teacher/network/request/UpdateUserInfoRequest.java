/*
 * Updates one part of a user's profile on the server and, on success, saves the given UserInfo to
 * the local database. setUpdateType picks the part before run, and setNewPassword and
 * setVerifyCode supply the extra inputs for the password and phone cases. run starts from the
 * common user keys, adds the fields of the chosen type, posts the map and fires an update success
 * or failure event carrying this request. getErrorMessage then holds the failure text.
 */
package com.zennoza.teacher.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.utils.DesUrlEncoder;

import java.util.HashMap;

import org.json.JSONObject;

public class UpdateUserInfoRequest extends ProtocolRequest {
    private Context context;
    private DatabaseController dbHelper;

    /**
     * Used only by updateType 2, where it is encrypted and sent as password; it must be set before
     * run.
     */
    private String newPassword;
    // 0: name and gender, 1: phone number, 2: password, 3: header picture,
    // 4: header picture and name, 2001: teacher profile details
    private int updateType = 0;
    private UserInfo userInfo;
    /**
     * Used only by updateType 1, where it is sent as verifyCode; it must be set before run.
     */
    private String verifyCode;
    /**
     * Set on every failure path, to the reply's msg when present and otherwise to the fixed
     * default text; it is not touched on success.
     */
    private String errorMessage;

    public UpdateUserInfoRequest(Context context, UserInfo userInfo) {
        super(ProtocolAddressManager.instance().getProtocolAddress(
                UpdateUserInfoRequest.class.toString()));
        this.context = context;
        this.userInfo = userInfo;
        dbHelper = DatabaseController.getInstance();
    }

    public final String getErrorMessage() {
        return errorMessage;
    }

    public final void setUpdateType(int _updateType) {
        updateType = _updateType;
    }

    public final void setNewPassword(String password) {
        newPassword = password;
    }

    public final void setVerifyCode(String code) {
        verifyCode = code;
    }

    @Override
    public void run() {
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("dataType", "user_update");
            map.put("userId", String.valueOf(userInfo.userId));
            map.put("userType", userInfo.userType);

            // An updateType with no case, such as 5, sends only the dataType, userId and userType
            // put above.
            switch (updateType) {
                case 0:
                    map.put("realname", userInfo.realName);
                    map.put("gender", userInfo.gender);
                    break;
                case 1:
                    // Overwrites the user_update dataType put above; putting userId and userType
                    // again leaves their values unchanged.
                    map.put("dataType", "update_phone_number");
                    map.put("userId", String.valueOf(userInfo.userId));
                    map.put("userType", userInfo.userType);
                    map.put("newPhoneNumber", userInfo.phoneNumber);
                    map.put("verifyCode", verifyCode);
                    break;
                case 2:
                    // isEncoded 1 goes with both passwords passed through
                    // DesUrlEncoder.encryptParam; the old password is read from userInfo.password.
                    map.put("isEncoded", "1");
                    map.put("oldPassword", DesUrlEncoder.encryptParam(userInfo.password));
                    map.put("password", DesUrlEncoder.encryptParam(newPassword));
                    break;
                case 3:
                    map.put("headerPic", String.valueOf(userInfo.headerUrlId));
                    break;
                case 4:
                    map.put("headerPic", String.valueOf(userInfo.headerUrlId));
                    map.put("realname", userInfo.realName);
                    break;
                case 2001:
                    map.put("videoDescription", userInfo.videoDescription);
                    map.put("teachingFeature", userInfo.teachingFeature);
                    map.put("schoolAge", userInfo.schoolAge);
                    map.put("degree", userInfo.degree);
                    map.put("graduatedSchool", userInfo.graduatedSchool);
                    map.put("workIn", userInfo.workIn);
                    map.put("contactForCourse", userInfo.contactForCourse);
                    break;
            }

            // keep passwords and verification codes out of the log
            HashMap<String, String> logMap = new HashMap<String, String>(map);
            // The keys are removed only from the copy, so the posted map still carries every
            // field.
            logMap.remove("oldPassword");
            logMap.remove("password");
            logMap.remove("verifyCode");
            AppLogger.debug("--001----updateHeadMasterInfo--" + logMap.toString());
            String result = NetworkUtils.httpPost(this, map);
            AppLogger.debug("--002-----updateHeadMasterInfo----result = " + result);

            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                int flag = jsonObject.isNull("flag") ? -1 : jsonObject.getInt("flag");
                if (flag == 0) {
                    // The local save runs only after flag 0, and its result is only logged, so the
                    // success event fires even if the save returns false.
                    boolean isSave = DatabaseController.updateUserInfo(context, userInfo);
                    AppLogger.debug("----headMaster--isUpdate = " + isSave);
                    notifyListeners(Event.EVENT_UPDATE_USER_INFO_SUCCESS, this);
                } else {
                    errorMessage = jsonObject.isNull("msg") ? "修改信息失败" : jsonObject
                            .optString("msg");
                    notifyListeners(Event.EVENT_UPDATE_USER_INFO_FAILD, this);
                }
            } else {
                errorMessage = "修改信息失败";
                notifyListeners(Event.EVENT_UPDATE_USER_INFO_FAILD, this);
            }
        } catch (Exception e) {
            errorMessage = "修改信息失败";
            notifyListeners(Event.EVENT_UPDATE_USER_INFO_FAILD, this);
            e.printStackTrace();
        }
    }
}
