/*
 * Loads a school's home page details by id and exposes them as a SchoolHomePageInfo. When the flag
 * is 0, run builds the info object from the data object, replacing absent fields with defaults,
 * and then notifies success. An empty reply, a non-zero flag or an exception notifies failure.
 * Errors while reading the data object are caught separately, so success still fires with the info
 * null or partly filled.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.SchoolHomePageInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;

import org.json.JSONObject;

public final class GetSchoolHomePageInfoRequest extends ProtocolRequest
{
  private SchoolHomePageInfo schoolHomePageInfo;
  private String schoolId;
  
  public GetSchoolHomePageInfoRequest(String schoolId)
  {
    super(ProtocolAddressManager.GET_SAVE_SCHOOL_HOME_PAGE);
    this.schoolId = schoolId;
  }
  
  public final SchoolHomePageInfo getSchoolHomePageInfo()
  {
    return this.schoolHomePageInfo;
  }
  
  @Override
  public final void run()
  {
    // Stored as schoolId when the response has no id, so -1 marks an unknown school.
    int defaultId = -1;
    super.run();
    try
    {
      HashMap map = new HashMap();
      map.put("dataType", "find_schoolInfo");
      map.put("school_id", String.valueOf(this.schoolId));
      AppLogger.debug("--ReqGetSchoolHomePageInfo-----map=" + map);
      String result = NetworkUtils.httpPost(this, map);
      AppLogger.debug("--ReqGetSchoolHomePageInfo-----result=" + result);
      if (!TextUtils.isEmpty(result))
      {
        JSONObject response = new JSONObject(result);
        if ((response.isNull("flag") ? -1 : response.optInt("flag")) == 0)
        {
          try
          {
            if (!response.isNull("data"))
            {
              JSONObject data = response.getJSONObject("data");
              if (data != null)
              {
                this.schoolHomePageInfo = new SchoolHomePageInfo();
                this.schoolHomePageInfo.schoolId = !data.isNull("id") ? data.optInt("id") : defaultId;
                int coverId;
                if (data.isNull("coverImage")) {
                  coverId = 0;
                } else {
                  coverId = data.optInt("coverImage");
                }
                // Only a positive cover id is kept, as text. A missing cover reads as 0 and, like
                // any value of 0 or below, becomes an empty string: 57 gives "57", but -1 gives
                // "".
                this.schoolHomePageInfo.cover = coverId > 0 ? String.valueOf(coverId) : "";
                String videoId;
                if (data.isNull("logoVideo")) {
                  videoId = "";
                } else {
                  videoId = data.optString("logoVideo");
                }
                // very short values are not real video ids
                if (videoId.length() < 3) {
                  // Values of one or two characters, such as "-1", are cleared as well, so video
                  // is either empty or at least three characters long.
                  videoId = "";
                }
                this.schoolHomePageInfo.video = videoId;
                AppLogger.debug("--ReqGetSchoolHomePageInfo-----coverId=" + coverId + ",videoId=" + videoId);
                // Each text field falls back to an empty string when its key is missing or JSON
                // null, so none of them is null once the object is built.
                this.schoolHomePageInfo.phoneNumber = data.isNull("phonenumber") ? "" : data.optString("phonenumber");
                this.schoolHomePageInfo.name = data.isNull("schoolName") ? "" : data.optString("schoolName");
                this.schoolHomePageInfo.address = data.isNull("schoolAddress") ? "" : data.optString("schoolAddress");
                this.schoolHomePageInfo.introductions = data.isNull("dspt") ? "" : data.optString("dspt");
                this.schoolHomePageInfo.imageIdsOrUrls = data.isNull("pictureDspt") ? "" : data.optString("pictureDspt");
                AppLogger.debug("--ReqGetSchoolHomePageInfo-----homePageInfo=" + this.schoolHomePageInfo);
              }
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          notifyListeners(Event.EVENT_GET_SCHOOL_HOME_PAGE_SUCCESS, this);
        }
        else
        {
          notifyListeners(Event.EVENT_GET_SCHOOL_HOME_PAGE_FAIL, this);
        }
      }
      else
      {
        notifyListeners(Event.EVENT_GET_SCHOOL_HOME_PAGE_FAIL, this);
      }
    }
    catch (Exception e)
    {
      notifyListeners(Event.EVENT_GET_SCHOOL_HOME_PAGE_FAIL, this);
    }
  }
}
