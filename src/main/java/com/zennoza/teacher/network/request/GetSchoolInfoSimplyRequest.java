/*
 * Fetches the brief record of a school by numeric id and maps the reply's data object onto
 * SchoolInfoSimply with fastjson. Listeners get the success event when the flag is 0, and the
 * failed event for an empty reply, any other flag or an exception.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.SchoolInfoSimply;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;

import org.json.JSONObject;

public final class GetSchoolInfoSimplyRequest
  extends ProtocolRequest
{
  private SchoolInfoSimply schoolInfoSimply;
  private int schoolId;
  
  public GetSchoolInfoSimplyRequest(int schoolId)
  {
    super(ProtocolAddressManager.PROTOCOL_ADDRESS);
    this.schoolId = schoolId;
  }
  
  public final SchoolInfoSimply getSchoolInfoSimply()
  {
    return this.schoolInfoSimply;
  }
  
  @Override
  public final void run()
  {
    super.run();
    try
    {
      HashMap map = new HashMap();
      map.put("dataType", "school_find_simply");
      map.put("school_id", String.valueOf(this.schoolId));
      AppLogger.debug("--ReqGetSchoolInfoSimply----map = " + map);
      String result = NetworkUtils.httpPost(this, map);
      AppLogger.debug("--ReqGetSchoolInfoSimply---result = " + result);
      if (!TextUtils.isEmpty(result))
      {
        JSONObject response = new JSONObject(result);
        // getInt, unlike optInt, throws when flag is present but not numeric; that exception lands
        // in the catch and reports failure.
        if ((response.isNull("flag") ? -1 : response.getInt("flag")) == 0)
        {
          JSONObject data = response.optJSONObject("data");
          // A missing or non-object data still counts as success, and getSchoolInfoSimply then
          // returns null.
          if (data != null)
          {
            // Round-trips through text so fastjson can bind fields by name; a binding error is
            // caught below and reported as failure.
            this.schoolInfoSimply = JSON.parseObject(data.toString(), SchoolInfoSimply.class);
            AppLogger.debug("--ReqGetSchoolInfoSimply---schoolInfoSimply=" + this.schoolInfoSimply);
          }
          notifyListeners(Event.EVENT_GET_SCHOOL_INFO_SIMPLY_SUCCESS, this);
        }
        else
        {
          notifyListeners(Event.EVENT_GET_SCHOOL_INFO_SIMPLY_FAILED, this);
        }
      }
      else
      {
        notifyListeners(Event.EVENT_GET_SCHOOL_INFO_SIMPLY_FAILED, this);
      }
    }
    catch (Exception e)
    {
      notifyListeners(Event.EVENT_GET_SCHOOL_INFO_SIMPLY_FAILED, this);
      e.printStackTrace();
    }
  }
}
