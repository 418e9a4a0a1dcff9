/*
 * Searches a school's users by keyword and turns each returned record into a UserInfo. run posts
 * schoolId and keyword, and on a flag of 0 calls parseUserList before the success event. On any
 * other flag it keeps the server's msg in errorMessage and reports failure. Exceptions from the
 * post or from parsing are not caught inside parseUserList, so they reach run's catch and also
 * report failure.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GetSchoolUserListRequest
  extends ProtocolRequest
{
  /**
   * Null until a non-empty data array is parsed, so getUserList returns null when there are no
   * results.
   */
  private List<UserInfo> userList;
  private String errorMessage;
  private int schoolId;
  private String keyword;
  
  public GetSchoolUserListRequest(int schoolId, String keyword)
  {
    super(ProtocolAddressManager.GET_SCHOOL_USER_LIST);
    this.schoolId = schoolId;
    this.keyword = keyword;
  }
  
  /**
   * Reads the response's data array into a fresh userList, replacing any earlier one, with one
   * UserInfo per entry in array order.
   */
  private void parseUserList(JSONObject response)
  {
    JSONArray dataArray = response.optJSONArray("data");
    if ((dataArray != null) && (dataArray.length() > 0))
    {
      this.userList = new ArrayList<>();
      for (int i = 0; i < dataArray.length(); i++)
      {
        // optJSONObject gives null for a non-object entry. The isNull call below then throws, the
        // exception reaches run's catch, and the request reports failure even though earlier
        // entries were already added.
        JSONObject userObject = dataArray.optJSONObject(i);
        UserInfo userInfo = new UserInfo();
        userInfo.userName = userObject.isNull("username") ? "" : userObject.optString("username");
        userInfo.userType = userObject.isNull("userType") ? "" : userObject.optString("userType");
        // Numeric ids use -1 when missing or JSON null: a record with no headerPicture gets
        // headerUrlId -1, while a missing courseNum becomes 0.
        userInfo.headerUrlId = userObject.isNull("headerPicture") ? -1 : userObject.optInt("headerPicture");
        userInfo.gender = userObject.isNull("gender") ? "" : userObject.optString("gender");
        userInfo.userId = userObject.isNull("id") ? -1 : userObject.optInt("id");
        userInfo.realName = userObject.isNull("realname") ? "" : userObject.optString("realname");
        userInfo.interestSubjects = userObject.isNull("interestSubjects") ? "" : userObject.optString("interestSubjects");
        userInfo.stage = userObject.isNull("stage") ? "" : userObject.optString("stage");
        userInfo.schoolName = userObject.isNull("schoolName") ? "" : userObject.optString("schoolName");
        userInfo.videoDescription = userObject.isNull("videoDescription") ? "" : userObject.optString("videoDescription");
        userInfo.schoolAge = userObject.isNull("schoolAge") ? "" : userObject.optString("schoolAge");
        userInfo.degree = userObject.isNull("degree") ? "" : userObject.optString("degree");
        userInfo.graduatedSchool = userObject.isNull("graduatedSchool") ? "" : userObject.optString("graduatedSchool");
        userInfo.workIn = userObject.isNull("workIn") ? "" : userObject.optString("workIn");
        // Unlike the other text fields, a missing teachingFeature gets a fixed placeholder text
        // instead of an empty string.
        userInfo.teachingFeature = userObject.isNull("teachingFeature") ? "暂未填写" : userObject.optString("teachingFeature");
        userInfo.courseNum = userObject.isNull("courseNum") ? 0 : userObject.optInt("courseNum");
        this.userList.add(userInfo);
        AppLogger.debug("--ReqGetSchoolUserList--------userInfo.userName = " + userInfo.userName);
      }
    }
  }
  
  public final List<UserInfo> getUserList()
  {
    return this.userList;
  }
  
  @Override
  public final void run()
  {
    super.run();
    try
    {
      HashMap map = new HashMap();
      map.put("schoolId", String.valueOf(this.schoolId));
      map.put("keyword", this.keyword);
      AppLogger.debug("---ReqGetSchoolUserList--------map = " + map);
      String result = NetworkUtils.httpPost(this, map);
      AppLogger.debug("--ReqGetSchoolUserList--------result = " + result);
      if (!TextUtils.isEmpty(result))
      {
        JSONObject response = new JSONObject(result);
        // A missing flag defaults to 1 here, so it counts as failure like any non-zero value.
        if ((response.isNull("flag") ? 1 : response.optInt("flag")) == 0)
        {
          parseUserList(response);
          notifyListeners(Event.EVENT_GET_SCHOOL_USER_LIST_SUCCESS, this);
        }
        else
        {
          // When msg is absent, the previous errorMessage, initially null, is kept.
          this.errorMessage = response.isNull("msg") ? this.errorMessage : response.optString("msg");
          notifyListeners(Event.EVENT_GET_SCHOOL_USER_LIST_FAILED, this);
        }
      }
      else
      {
        notifyListeners(Event.EVENT_GET_SCHOOL_USER_LIST_FAILED, this);
      }
    }
    catch (Exception e)
    {
      notifyListeners(Event.EVENT_GET_SCHOOL_USER_LIST_FAILED, this);
      e.printStackTrace();
    }
  }
}
