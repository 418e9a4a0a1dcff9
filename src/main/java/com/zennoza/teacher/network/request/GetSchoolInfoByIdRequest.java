/*
 * Looks up a school by id in one of two modes, chosen by m_simpleQuery. The mode selects both the
 * dataType sent and how the reply is read. In simple mode the data object fills the public
 * schoolName, address, teacherNum, classNum and createTime fields; otherwise it fills a new
 * SchoolInfo. Only a flag of 0 leads to a success event, whose id depends on the mode; every other
 * path goes through notifyFailure.
 */
package com.zennoza.teacher.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.SchoolInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class GetSchoolInfoByIdRequest
  extends ProtocolRequest
{
  public String address;
  public String classNum;
  public Long createTime;
  private Context m_context;
  private String m_schoolId;
  /**
   * Only the constructor sets this, and it sets it to true, so requests built here take the simple
   * path.
   */
  private boolean m_simpleQuery;
  public String schoolName;
  private SchoolInfo schoolInfo;
  public String teacherNum;
  
  public GetSchoolInfoByIdRequest(Context context, String schoolId)
  {
    // The endpoint is resolved from ProtocolAddressManager, using this class's toString() text as
    // the key.
    super(ProtocolAddressManager.instance().getProtocolAddress(GetSchoolInfoByIdRequest.class.toString()));
    this.m_context = context;
    this.m_schoolId = schoolId;
    this.m_simpleQuery = true;
  }
  
  /**
   * Shared by every failure path in run, so they all send the same failed event.
   */
  private void notifyFailure()
  {
    notifyListeners(Event.EVENT_GET_SCHOOL_INFO_FAILED, this);
  }
  
  @Override
  public void run()
  {
    super.run();
    try
    {
      HashMap map = new HashMap();
      if (this.m_simpleQuery) {
        map.put("dataType", "school_find_simply");
      } else {
        map.put("dataType", "find_school_by_id");
      }
      map.put("school_id", this.m_schoolId);
      AppLogger.debug("--ReqGetSchoolInfoById-----map =" + map);
      String result = NetworkUtils.httpPost(this, map);
      AppLogger.debug("--ReqGetSchoolInfoById-----result=" + result);
      if (!TextUtils.isEmpty(result))
      {
        JSONObject response = new JSONObject(result);
        if ((response.isNull("flag") ? -1 : response.optInt("flag")) == 0)
        {
          try
          {
            if (!response.isNull("data"))
            {
              if (this.m_simpleQuery)
              {
                JSONObject data = response.getJSONObject("data");
                // String fields become an empty string when missing or JSON null, so once this
                // block completes none of these public fields is null.
                this.schoolName = data.isNull("schoolName") ? "" : data.optString("schoolName");
                this.address = data.isNull("address") ? "" : data.optString("address");
                this.teacherNum = data.isNull("teacherNum") ? "" : data.optString("teacherNum");
                this.classNum = data.isNull("classNum") ? "" : data.optString("classNum");
                // createTime falls back to 0 rather than null, so a reader can unbox it without a
                // null check once this line has run.
                this.createTime = data.isNull("createTime") ? 0L : data.optLong("createTime");
              }
              else
              {
                // The SchoolInfo is created before its fields are read, so a parse error leaves it
                // non-null but partly filled.
                this.schoolInfo = new SchoolInfo();
                JSONObject data = response.getJSONObject("data");
                this.schoolInfo.id = data.isNull("id") ? "" : data.optString("id");
                this.schoolInfo.paidFlag = data.isNull("paidFlag") ? "" : data.optString("paidFlag");
                this.schoolInfo.schoolName = data.isNull("schoolName") ? "" : data.optString("schoolName");
                this.schoolInfo.address = data.isNull("address") ? "" : data.optString("address");
                this.schoolInfo.schoolCode = data.isNull("schoolCode") ? "" : data.optString("schoolCode");
                this.schoolInfo.rank = data.isNull("rank") ? "" : data.optString("rank");
                this.schoolInfo.platformAddr = data.isNull("platformAddr") ? "" : data.optString("platformAddr");
                this.schoolInfo.headMaster = data.isNull("headMaster") ? "" : data.optString("headMaster");
                this.schoolInfo.realname = data.isNull("realname") ? "" : data.optString("realname");
                this.schoolInfo.headMasterHeader = data.isNull("headMasterHeader") ? "" : data.optString("headMasterHeader");
                this.schoolInfo.headMasterAccount = data.isNull("headMasterAccount") ? "" : data.optString("headMasterAccount");
                this.schoolInfo.headMasterPassword = data.isNull("headMasterPassword") ? "" : data.optString("headMasterPassword");
                this.schoolInfo.headMasterNumber = data.isNull("headMasterNumber") ? "" : data.optString("headMasterNumber");
                this.schoolInfo.headMasterEmail = data.isNull("headMasterEmail") ? "" : data.optString("headMasterEmail");
                this.schoolInfo.registTime = data.isNull("registTime") ? "" : data.optString("registTime");
              }
            }
          }
          catch (Exception e) {}
          // Parse errors in the block above are swallowed, so the success event below fires even
          // when the fields were only partly set.
          if (this.m_simpleQuery) {
            notifyListeners(Event.EVENT_GET_SCHOOL_INFO_SUCCESS, this);
          } else {
            // The full-query path reports success with this numeric event id instead of
            // EVENT_GET_SCHOOL_INFO_SUCCESS.
            notifyListeners(141, this);
          }
        }
        else
        {
          notifyFailure();
        }
      }
      else
      {
        notifyFailure();
      }
    }
    catch (Exception e)
    {
      notifyFailure();
      e.printStackTrace();
    }
  }
}
