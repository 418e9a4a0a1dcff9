/*
 * Searches for contacts by keyword and splits the reply into a list of pupils and a list of
 * teacher-side users. run posts the keyword and, on a flag of 0, reads three optional parts of
 * data in order: the pupils array through parsePupils, a single user object added inline, and the
 * users array through parseTeachers. It then notifies success. pupilList exists from construction,
 * while teacherList is created lazily by whichever of the last two parts arrives first. An empty
 * reply, a non-zero or missing flag, or an exception sends the failed event.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ImUserInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GetSearchFriendListRequest
  extends ProtocolRequest
{
  private String keyword;
  /**
   * Created eagerly, so getPupilList returns an empty list rather than null when no pupils come
   * back.
   */
  private List<StudentInfo> pupilList = new ArrayList<>();
  /**
   * Null until a user object or a non-empty users array arrives, so callers of getTeacherList must
   * handle null.
   */
  private List<UserInfo> teacherList;
  
  public GetSearchFriendListRequest(String keyword)
  {
    super(ProtocolAddressManager.GET_SEARCH_FRIEND_LIST);
    this.keyword = keyword;
  }
  
  /**
   * Appends to the shared pupilList rather than replacing it, adding one StudentInfo per array
   * entry.
   */
  private void parsePupils(JSONArray pupilArray)
  {
    try
    {
      if ((pupilArray != null) && (pupilArray.length() > 0))
      {
        for (int i = 0; i < pupilArray.length(); i++)
        {
          StudentInfo studentInfo = new StudentInfo();
          // getJSONObject throws JSONException for a non-object entry. The catch below stops the
          // loop there, keeping the pupils added before it, and run still reports success.
          JSONObject pupilObject = pupilArray.getJSONObject(i);
          // The opt getters give defaults instead of throwing, so a missing pupilId becomes 0 and
          // a missing pupilUsername an empty string.
          studentInfo.pupilId = pupilObject.optInt("pupilId");
          studentInfo.pupilUserName = pupilObject.optString("pupilUsername");
          studentInfo.realName = pupilObject.optString("pupilName");
          studentInfo.pupilHeaderPic = pupilObject.optString("pupilHeaderPic");
          studentInfo.pupilPhoneNumber = pupilObject.optString("pupilPhonenumber");
          studentInfo.gender = pupilObject.optString("gender");
          studentInfo.grade = pupilObject.optString("grade");
          AppLogger.debug("--ReqGetSearchFriendList--parseJsonDataPupils--------userInfo:" + studentInfo);
          JSONObject imObject = pupilObject.optJSONObject("im");
          // The im block is optional; without it, imUserInfo is never assigned on this record.
          if (imObject != null)
          {
            ImUserInfo imUserInfo = new ImUserInfo();
            imUserInfo.userType = imObject.optString("userType");
            imUserInfo.account = imObject.optString("accid");
            imUserInfo.userId = imObject.optInt("userId");
            studentInfo.imUserInfo = imUserInfo;
          }
          AppLogger.debug("--ReqGetFriendRecommendList-----parseJsonDataPupils-----userInfo.pupilRealName:" + studentInfo.realName);
          this.pupilList.add(studentInfo);
        }
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Appends teachers after anything already in teacherList, creating the list if needed. A
   * non-object entry throws JSONException, which ends the loop with the earlier entries kept.
   */
  private void parseTeachers(JSONArray teacherArray)
  {
    try
    {
      if ((teacherArray != null) && (teacherArray.length() > 0))
      {
        if (this.teacherList == null) {
          this.teacherList = new ArrayList<>();
        }
        for (int i = 0; i < teacherArray.length(); i++)
        {
          UserInfo userInfo = new UserInfo();
          JSONObject teacherObject = teacherArray.getJSONObject(i);
          userInfo.userId = teacherObject.optInt("id");
          userInfo.realName = teacherObject.optString("realname");
          userInfo.userName = teacherObject.optString("username");
          userInfo.headerPicture = teacherObject.optString("headerPicture");
          userInfo.interestSubjects = teacherObject.optString("interestSubjects");
          JSONObject imObject = teacherObject.optJSONObject("im");
          if (imObject != null)
          {
            ImUserInfo imUserInfo = new ImUserInfo();
            imUserInfo.userType = imObject.optString("userType");
            imUserInfo.account = imObject.optString("accid");
            imUserInfo.userId = imObject.optInt("userId");
            userInfo.imUserInfo = imUserInfo;
          }
          AppLogger.debug("--ReqGetFriendRecommendList-----parseJsonDataPupils-----teacherInfo.realName:" + userInfo.realName);
          this.teacherList.add(userInfo);
        }
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
  
  public final List<StudentInfo> getPupilList()
  {
    return this.pupilList;
  }
  
  public final List<UserInfo> getTeacherList()
  {
    return this.teacherList;
  }
  
  @Override
  public final void run()
  {
    super.run();
    try
    {
      HashMap map = new HashMap();
      map.put("keyword", this.keyword);
      AppLogger.debug("--ReqGetSearchFriendList----------map:" + map);
      String result = NetworkUtils.httpPost(this, map);
      AppLogger.debug("--ReqGetSearchFriendList----------result:" + result);
      if (!TextUtils.isEmpty(result))
      {
        JSONObject response = new JSONObject(result);
        // A missing flag defaults to 1, so only an explicit 0 counts as success.
        if ((response.isNull("flag") ? 1 : response.optInt("flag")) == 0)
        {
          JSONObject data = response.optJSONObject("data");
          // When data is missing the request still reports success, with pupilList empty and
          // teacherList null.
          if (data != null)
          {
            JSONArray pupilArray = data.optJSONArray("pupils");
            JSONArray teacherArray = data.optJSONArray("users");
            JSONObject userObject = data.optJSONObject("user");
            if (pupilArray != null) {
              parsePupils(pupilArray);
            }
            // a single exact match is returned separately from the list of users
            if (userObject != null)
            {
              // The single user is added before parseTeachers runs, so when present it sits at
              // index 0 of teacherList, ahead of the users array.
              if (this.teacherList == null) {
                this.teacherList = new ArrayList<>();
              }
              // Reads the same fields as parseTeachers, so a record from here and one from the
              // array look alike to callers.
              UserInfo userInfo = new UserInfo();
              userInfo.userId = userObject.optInt("id");
              userInfo.realName = userObject.optString("realname");
              userInfo.userName = userObject.optString("username");
              userInfo.headerPicture = userObject.optString("headerPicture");
              userInfo.interestSubjects = userObject.optString("interestSubjects");
              JSONObject imObject = userObject.optJSONObject("im");
              if (imObject != null)
              {
                ImUserInfo imUserInfo = new ImUserInfo();
                imUserInfo.userType = imObject.optString("userType");
                imUserInfo.account = imObject.optString("accid");
                imUserInfo.userId = imObject.optInt("userId");
                userInfo.imUserInfo = imUserInfo;
              }
              AppLogger.debug("--ReqGetFriendRecommendList-----parseJsonDataPupils-----teacherInfo.realName:" + userInfo.realName);
              this.teacherList.add(userInfo);
            }
            if ((teacherArray != null) && (teacherArray.length() > 0)) {
              parseTeachers(teacherArray);
            }
          }
          notifyListeners(Event.EVENT_GET_SEARCH_FRIEND_LIST_SUCCESS, this);
        }
        else
        {
          notifyListeners(Event.EVENT_GET_SEARCH_FRIEND_EAM_LIST_FAIL, this);
        }
      }
      else
      {
        notifyListeners(Event.EVENT_GET_SEARCH_FRIEND_EAM_LIST_FAIL, this);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      notifyListeners(Event.EVENT_GET_SEARCH_FRIEND_EAM_LIST_FAIL, this);
    }
  }
}
