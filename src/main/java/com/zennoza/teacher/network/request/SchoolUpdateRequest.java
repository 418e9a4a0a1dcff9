/*
 * Posts a school's id and teacher count taken from a UserInfo. When the server replies with flag
 * 0, it writes that same UserInfo to the local database and notifies listeners with event 214.
 * Every failure path, whether an empty reply, a non-zero or missing flag, or an exception, sends
 * 215. A server "msg" replaces the default text returned by getErrorMessage.
 */
package com.zennoza.teacher.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SchoolUpdateRequest extends ProtocolRequest
{
  /**
   * Default failure text set in the constructor; only a non-zero-flag reply carrying "msg" changes
   * it.
   */
  private String mFailMessage;
  private Context mContext;
  private UserInfo mUserInfo;
  private DatabaseController mDatabase;
  
  public SchoolUpdateRequest(Context context, UserInfo userInfo)
  {
    super(ProtocolAddressManager.instance().getProtocolAddress(SchoolUpdateRequest.class.toString()));
    this.mFailMessage = "修改失败";
    this.mContext = context;
    this.mUserInfo = userInfo;
    this.mDatabase = DatabaseController.getInstance();
  }

  public final String getErrorMessage()
  {
    return this.mFailMessage;
  }
  

  public void run()
  {
    try
    {
      Map<String, String> params = new HashMap();
      params.put("dataType", "school_update");
      params.put("schoolId", String.valueOf(this.mUserInfo.schoolId));
      params.put("teacherNum", String.valueOf(this.mUserInfo.teaNumber));
      AppLogger.debug("--001----createClassInfo--" + params.toString());
      String result = NetworkUtils.httpPost(this, params);
      
      AppLogger.debug("--002-----createClassInfo----result = " + result);
      if (!TextUtils.isEmpty(result))
      {
        JSONObject jsonObj = new JSONObject(result);
        // A missing flag reads as -1 and takes the failure branch. For example {"msg":"x"} sends
        // 215 with the message "x".
        int flag = jsonObj.isNull("flag") ? -1 : jsonObj.getInt("flag");
        if (flag == 0)
        {
          // The database is written only after the server accepts the change, and it stores the
          // caller's UserInfo, not data from the reply.
          DatabaseController.updateUserInfo(this.mContext, this.mUserInfo);
          notifyListeners(214, this);
        }
        else
        {
          this.mFailMessage = (jsonObj.isNull("msg") ? this.mFailMessage : jsonObj.optString("msg"));
          notifyListeners(215, this);
        }
      }
      else
      {
        notifyListeners(215, this);
      }
    }
    catch (Exception e)
    {
      notifyListeners(215, this);
      e.printStackTrace();
    }
  }
}
