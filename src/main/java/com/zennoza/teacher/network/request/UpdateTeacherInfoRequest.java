/*
 * Sends one of several teacher profile updates, chosen by setUpdateType, building the POST
 * parameters from the caller's UserInfo. On a flag-0 reply it saves that UserInfo to the local
 * database. The type, and for phone or password changes the verify code or new password, must be
 * set before the request runs, because run reads them only then. Listeners get the update success
 * or failure event. On every failure path getResultMessage holds the server "msg" or the default
 * text.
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
import java.util.Map;

import org.json.JSONObject;

public class UpdateTeacherInfoRequest extends ProtocolRequest
{
  private Context context;
  private UserInfo userInfo;
  private DatabaseController database;
  /**
   * Left unset, it is 0, which selects the basic profile update. Values other than 0, 1, 2, 3 and
   * 2001 add no parameters, so an empty map is posted.
   */
  private int updateType;
  private String newPassword;
  private String verifyCode;
  private String resultMessage;
  private int errorCode = -1;

  public UpdateTeacherInfoRequest(Context context, UserInfo userInfo)
  {
    super(ProtocolAddressManager.instance().getProtocolAddress(UpdateTeacherInfoRequest.class.toString()));

    this.context = context;
    this.userInfo = userInfo;
    this.database = DatabaseController.getInstance();
  }

  /**
   * Null until a failure sets it; a successful run does not change it.
   */
  public final String getResultMessage() {
    return this.resultMessage;
  }

  public final void setUpdateType(int updateType) {
    this.updateType = updateType;
  }

  public final void setNewPassword(String password) {
    this.newPassword = password;
  }

  public final void setVerifyCode(String verifyCode) {
    this.verifyCode = verifyCode;
  }

  public void run()
  {
    try
    {
      Map<String, String> params = new HashMap();

      switch (this.updateType)
      {
      case 0:
        params.put("dataType", "teacher_update");
        params.put("teacherId", String.valueOf(this.userInfo.userId));
        params.put("stage", this.userInfo.stage);
        params.put("interestSubjects", this.userInfo.interestSubjects);
        params.put("realname", this.userInfo.realName);
        params.put("header_pic", String.valueOf(this.userInfo.headerUrlId));
        params.put("gender", this.userInfo.gender);
        break;
      case 1:
        // The new number is read from userInfo.phoneNumber, so the caller stores it there before
        // running. The code comes from setVerifyCode.
        params.put("dataType", "update_phone_number");
        params.put("userId", String.valueOf(this.userInfo.userId));
        params.put("userType", this.userInfo.userType);
        params.put("newPhoneNumber", this.userInfo.phoneNumber);
        params.put("verifyCode", this.verifyCode);
        break;
      case 2:
        // The old password comes from userInfo.password and the new one from setNewPassword. Both
        // pass through DesUrlEncoder.encryptParam, with "isEncoded" set to "1" as in the login
        // request.
        params.put("dataType", "teacher_update_password");
        params.put("user_id", String.valueOf(this.userInfo.userId));
        params.put("isEncoded", "1");
        params.put("old_password", DesUrlEncoder.encryptParam(this.userInfo.password));
        params.put("password", DesUrlEncoder.encryptParam(this.newPassword));
        break;
      case 3:
        params.put("dataType", "teacher_update_header");
        params.put("user_id", String.valueOf(this.userInfo.userId));
        params.put("header_pic", String.valueOf(this.userInfo.headerUrlId));
        break;
      case 2001:
        // userType is fixed to "teacher" here, while the phone update sends userInfo.userType.
        params.put("dataType", "user_update");
        params.put("userType", "teacher");
        params.put("userId", String.valueOf(this.userInfo.userId));
        params.put("videoDescription", this.userInfo.videoDescription);
        params.put("teachingFeature", this.userInfo.teachingFeature);
        params.put("schoolAge", this.userInfo.schoolAge);
        params.put("degree", this.userInfo.degree);
        params.put("graduatedSchool", this.userInfo.graduatedSchool);
        params.put("workIn", this.userInfo.workIn);
        params.put("contactForCourse", this.userInfo.contactForCourse);
      }

      // only the request type is logged, the parameters may hold passwords or verify codes
      AppLogger.debug("--ReqUpdateTeacherInfo----updateTeacherInfo--dataType=" + params.get("dataType"));
      String result = NetworkUtils.httpPost(this, params);

      AppLogger.debug("--ReqUpdateTeacherInfo----updateTeacherInfo----result = " + result);
      if (!TextUtils.isEmpty(result))
      {
        JSONObject jsonObj = new JSONObject(result);
        // A missing flag reads as -1, so only an explicit 0 counts as success.
        int flag = jsonObj.isNull("flag") ? -1 : jsonObj.getInt("flag");
        if (flag == 0)
        {
          // The local record is written only after the server accepts, and it holds the caller's
          // UserInfo as it was before the call.
          DatabaseController.updateUserInfo(this.context, this.userInfo);
          notifyListeners(Event.EVENT_UPDATE_USER_INFO_SUCCESS, this);
        }
        else
        {
          this.resultMessage = (jsonObj.isNull("msg") ? "修改失败" : jsonObj.optString("msg"));
          notifyListeners(Event.EVENT_UPDATE_USER_INFO_FAILD, this);
        }
      }
      else {
        this.resultMessage = "修改失败";
        notifyListeners(Event.EVENT_UPDATE_USER_INFO_FAILD, this);
      }
    }
    catch (Exception e)
    {
      this.resultMessage = "修改失败";
      notifyListeners(Event.EVENT_UPDATE_USER_INFO_FAILD, this);
      e.printStackTrace();
    }
  }
}
