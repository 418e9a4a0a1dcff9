/*
 * Logs a user in by posting the account and an encrypted password. A successful JSON reply becomes
 * a UserInfo, which is kept on the request and written to the local database, and the
 * instant-messaging credentials in the reply are saved to preferences. The caller builds the
 * request with a context and credentials and runs it. After the success event it reads
 * getUserInfo, and after the fail event it reads getLoginFailMessage, which holds the server's
 * "msg" or the built-in default. Any exception that reaches the outer catch is reported as the
 * time-out event instead.
 */
package com.zennoza.teacher.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.utils.DesUrlEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends ProtocolRequest
{
  /**
   * Used only to write the parsed user into the local database.
   */
  private Context context;
  /**
   * Stays null until run has parsed a reply with flag 0.
   */
  private UserInfo userInfo;
  private DatabaseController database;
  private String account;
  private String password;
  /**
   * Default failure text, replaced by the server's "msg" when a non-zero-flag reply carries one.
   */
  private String loginFailMessage = "登录失败";

  private RequestCallback2 listener = new LoginResultListener(this);

  public LoginRequest(Context context, String account, String password)
  {
    super(ProtocolAddressManager.instance().getProtocolAddress(LoginRequest.class.toString()));

    this.context = context;
    this.database = DatabaseController.getInstance();
    this.account = account;
    this.password = password;
  }

  /**
   * Returns the user parsed by the last successful run, or null before one.
   */
  public final UserInfo getUserInfo() {
    return this.userInfo;
  }

  public final String getLoginFailMessage() {
    return this.loginFailMessage;
  }

  public void run()
  {
    try
    {
      Map params = new HashMap();
      params.put("dataType", "login");
      params.put("account", this.account);
      // "isEncoded" set to "1" goes with a password passed through DesUrlEncoder.encryptParam
      // rather than sent as typed.
      params.put("isEncoded", "1");
      params.put("password", DesUrlEncoder.encryptParam(this.password));

      // the password and the response tokens are kept out of the log
      AppLogger.debug("--RequestLogin-----login----account = " + this.account);
      String result = NetworkUtils.httpPost(this, params);
      AppLogger.debug("--RequestLogin-----login----result received = " + !TextUtils.isEmpty(result));

      if (!TextUtils.isEmpty(result))
      {
        JSONObject jsonObj = new JSONObject(result);
        // A missing or null flag reads as -1, so only an explicit 0 reaches the parsing branch.
        // Every other value falls through to the fail event below.
        int flag = jsonObj.isNull("flag") ? -1 : jsonObj.getInt("flag");
        if (flag == 0)
        {
          // getJSONObject throws when "data" is absent or not an object, which lands in the outer
          // catch and gives the time-out event, not the fail event.
          JSONObject data = jsonObj.getJSONObject("data");
          UserInfo mUserInfo;
          if (data != null)
          {
            mUserInfo = new UserInfo();

            // Each field falls back to a default when absent or JSON null: empty string for text,
            // -1 for ids and numbers, and 0 for teaNumber. allowAll stays true unless the reply
            // holds a boolean.
            mUserInfo.userType = data.isNull("user_type") ? "" : data.optString("user_type");
            mUserInfo.userName = (data.isNull("username") ? "" : data.optString("username"));
            mUserInfo.userId = (data.isNull("id") ? -1 : data.optInt("id"));
            mUserInfo.auth = (data.isNull("auth") ? "" : data.optString("auth"));
            mUserInfo.headerUrlId = (data.isNull("headerPicture") ? -1 : data.optInt("headerPicture"));
            mUserInfo.gender = (data.isNull("gender") ? "" : data.optString("gender"));
            mUserInfo.phoneNumber = (data.isNull("phoneNumber") ? "" : data.optString("phoneNumber"));
            mUserInfo.realName = (data.isNull("realname") ? "" : data.optString("realname"));
            mUserInfo.schoolId = (data.isNull("schoolId") ? -1 : data.optInt("schoolId"));
            mUserInfo.signature = (data.isNull("signature") ? "" : data.optString("signature"));
            mUserInfo.address = (data.isNull("address") ? "" : data.optString("address"));
            mUserInfo.email = (data.isNull("email") ? "" : data.optString("email"));
            mUserInfo.videoDescription = (data.isNull("videoDescription") ? "" : data.optString("videoDescription"));
            mUserInfo.teachingFeature = (data.isNull("teachingFeature") ? "" : data.optString("teachingFeature"));
            mUserInfo.schoolAge = (data.isNull("schoolAge") ? "" : data.optString("schoolAge"));
            mUserInfo.degree = (data.isNull("degree") ? "" : data.optString("degree"));
            mUserInfo.graduatedSchool = (data.isNull("graduatedSchool") ? "" : data.optString("graduatedSchool"));
            mUserInfo.workIn = (data.isNull("workIn") ? "" : data.optString("workIn"));
            mUserInfo.contactForCourse = (data.isNull("contactForCourse") ? "" : data.optString("contactForCourse"));
            mUserInfo.teaNumber = (data.isNull("teaNumber") ? 0 : data.optInt("teaNumber"));
            mUserInfo.allowAll = data.optBoolean("allowAll", true);
            // The remaining fields depend on userType. "head_master" gets school, payment and rank
            // details, with paid_flag defaulting to the string "false". "teacher" and "edu_admin"
            // also get stage, subjects and point value. Any other type keeps only the common
            // fields above.
            if ("head_master".equals(mUserInfo.userType)) {
              mUserInfo.registerTime = (data.isNull("createTime") ? "" : data.optString("createTime"));
              mUserInfo.paid_flag = (data.isNull("paid_flag") ? "false" : data.optString("paid_flag"));
              mUserInfo.schoolName = (data.isNull("schoolName") ? "" : data.optString("schoolName"));
              mUserInfo.schoolAddress = (data.isNull("schoolAddress") ? "" : data.optString("schoolAddress"));
              mUserInfo.schoolCode = (data.isNull("schoolCode") ? -1 : data.optInt("schoolCode"));
              mUserInfo.platformAddr = (data.isNull("platformAddr") ? "" : data.optString("platformAddr"));
              mUserInfo.location = (data.isNull("location") ? "" : data.optString("location"));
              mUserInfo.rank = (data.isNull("rank") ? -1 : data.optInt("rank"));
            } else if (("teacher".equals(mUserInfo.userType)) || ("edu_admin".equals(mUserInfo.userType))) {
              mUserInfo.stage = (data.isNull("stage") ? "" : data.optString("stage"));
              mUserInfo.interestSubjects = (data.isNull("interestSubjects") ? "" : data.optString("interestSubjects"));
              mUserInfo.registerTime = (data.isNull("createTime") ? "" : data.optString("createTime"));
              mUserInfo.pointValue = (data.isNull("pointValue") ? -1 : data.optInt("pointValue"));
              mUserInfo.schoolName = (data.isNull("schoolName") ? "" : data.optString("schoolName"));
              mUserInfo.schoolCode = (data.isNull("schoolCode") ? -1 : data.optInt("schoolCode"));
              mUserInfo.schoolAddress = (data.isNull("schoolAddress") ? "" : data.optString("schoolAddress"));
              mUserInfo.platformAddr = (data.isNull("platformAddr") ? "" : data.optString("platformAddr"));
              mUserInfo.location = (data.isNull("location") ? "" : data.optString("location"));
              mUserInfo.rank = (data.isNull("rank") ? -1 : data.optInt("rank"));
            }this.userInfo = mUserInfo;

            // A missing imToken object becomes an empty one, so both credentials are still saved,
            // as empty strings.
            JSONObject im_token = data.optJSONObject("imToken") == null ? new JSONObject() : data.optJSONObject("imToken");
            // A JSONException here is caught locally, so the login still goes on to the database
            // write and the success event.
            try {
              String mAccount = im_token.isNull("accid") ? "" : im_token.getString("accid");
              String token = im_token.isNull("token") ? "" : im_token.getString("token");
              AppLogger.debug("----ReqGetTokenAboutIM---parseJson--mAccount=" + mAccount + ",token="
                  + (TextUtils.isEmpty(token) ? "" : "***"));
              BasePreference.getInstance().setImAccount(mAccount);
              BasePreference.getInstance().setImToken(token);
            }
            catch (JSONException e) {
              e.printStackTrace();
            }
            // The return value of replaceUserInfo is only logged; the success event is sent
            // whatever it is.
            int updateFlag = DatabaseController.replaceUserInfo(this.context, mUserInfo);

            AppLogger.debug("---------flag = " + updateFlag);
          }

          notifyListeners(Event.EVENT_LOGIN_SUCCESS, this);
          // The return keeps the fail handling below for non-zero flags only.
          return;
        }
        this.loginFailMessage = (jsonObj.isNull("msg") ? this.loginFailMessage : jsonObj.optString("msg"));
        notifyListeners(Event.EVENT_LOGIN_FAIL, this);
      }
      else
      {
        notifyListeners(Event.EVENT_LOGIN_FAIL, this);
      }
    }
    catch (Exception e) {
      // Exceptions from the post, the JSON parsing or the database write all map to the time-out
      // event and leave loginFailMessage unchanged.
      notifyListeners(Event.EVENT_LOGIN_TIME_OUT, this);
      e.printStackTrace();
    }
  }
}
