/*
 * Registers a push device token for a user at the upload-token address. It posts one "json" form
 * field that holds the user id, user type, token and the device type "android". setUserInfo must
 * be called before run, because run reads its id and type. Only a flag-0 reply saves the token in
 * preferences under the user id. No listener is notified, and errors are only printed.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class UploadDeviceTokenRequest extends ProtocolRequest
{
  private String token;
  private UserInfo userInfo;

  public UploadDeviceTokenRequest(String token)
  {
    super(ProtocolAddressManager.instance().geUploadTokenAddress());

    this.token = token;
  }

  public final void setUserInfo(UserInfo userInfo) {
    this.userInfo = userInfo;
  }

  public final void run()
  {
    super.run();
    Map params = new HashMap();
    try {
      JSONObject json = new JSONObject();
      json.put("userId", this.userInfo.userId);
      json.put("userType", this.userInfo.userType);
      json.put("token", this.token);
      json.put("deviceType", "android");
      params.put("json", json.toString());

      AppLogger.debug("---001-----ReqUploadDeviceToken---params = " + params.toString());
      String result = NetworkUtils.httpPost(this, params);
      AppLogger.debug("---001------ReqUploadDeviceToken---result = " + result);

      if (!TextUtils.isEmpty(result)) {
        JSONObject responseObj = new JSONObject(result);
        // A missing flag reads as 1 here, so it counts as a rejection and nothing is saved.
        int flag = responseObj.isNull("flag") ? 1 : responseObj.optInt("flag");
        if (flag == 0)
          BasePreference.getInstance().setUerDeviceToken(String.valueOf(this.userInfo.userId), this.token);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
