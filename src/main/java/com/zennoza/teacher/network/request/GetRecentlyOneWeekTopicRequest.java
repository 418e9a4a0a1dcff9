/*
 * Fetches per-day topic counts for one class over the last seven days and turns them into a map
 * keyed by Calendar. run posts the query through NetworkUtils. Only a response flag of 0 leads to
 * parseCounts and then the success event; every other outcome, an exception included, sends the
 * failed event. parseCounts first collects the response's date-to-count pairs, then looks up the
 * seven day strings produced by dateFormat. weekCounts is filled inside run, so getWeekCounts is
 * meaningful only after the success event.
 */
package com.zennoza.teacher.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GetRecentlyOneWeekTopicRequest extends ProtocolRequest
{
  private String classId;
  private Context context;
  /**
   * Day strings must use this exact pattern to match the response keys; a response date written
   * another way is never found, and that day counts as 0.
   */
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
  private String subjectType;
  private HashMap<Calendar, Integer> weekCounts;
  
  public GetRecentlyOneWeekTopicRequest(Context context, String subjectType, String classId)
  {
    super(ProtocolAddressManager.instance().getProtocolAddress(""));
    this.context = context;
    this.subjectType = subjectType;
    this.classId = classId;
  }
  
  private void parseCounts(JSONObject response)
  {
    try
    {
      if (!response.isNull("data"))
      {
        JSONArray dataArray = response.getJSONArray("data");
        if ((dataArray != null) && (dataArray.length() > 0))
        {
          // weekCounts stays null when data is absent or an empty array, yet run still reports
          // success, so callers of getWeekCounts must handle null. Because it is created before
          // the loop, a later exception leaves it empty or partly filled rather than null.
          this.weekCounts = new HashMap<>();
          HashMap<String, Integer> countsByDate = new HashMap<>();
          for (int i = 0; i < dataArray.length(); i++)
          {
            // each entry holds a single "date": count pair
            JSONObject dayObject = dataArray.getJSONObject(i);
            // Only the first key of each entry is read. An entry with no keys throws
            // NoSuchElementException, which the catch below absorbs, ending the parse with
            // weekCounts still empty.
            String date = dayObject.keys().next();
            countsByDate.put(date, dayObject.optInt(date));
          }
          // the last seven days, today first; days missing from the response count as 0
          for (int i = 0; i < 7; i++)
          {
            Calendar day = Calendar.getInstance();
            // Days are stepped back in whole 24-hour blocks from now, so each key keeps the
            // current time of day rather than midnight. For i = 6 the offset is 518,400,000 ms,
            // which fits in an int.
            day.setTimeInMillis(System.currentTimeMillis() - i * 24 * 60 * 60 * 1000);
            String date = this.dateFormat.format(new Date(day.getTimeInMillis()));
            this.weekCounts.put(day, countsByDate.get(date) != null ? countsByDate.get(date).intValue() : 0);
          }
          if (this.weekCounts != null)
          {
            AppLogger.debug("---------next----next mMap=" + this.weekCounts.size());
            for (Map.Entry<Calendar, Integer> entry : this.weekCounts.entrySet())
            {
              entry.getKey();
              entry.getValue();
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      AppLogger.debug("---------next----e=" + e);
    }
  }
  
  public final HashMap<Calendar, Integer> getWeekCounts()
  {
    return this.weekCounts;
  }
  
  @Override
  public final void run()
  {
    super.run();
    try
    {
      HashMap map = new HashMap();
      map.put("dataType", "topic_get_statist_for_one_week");
      map.put("classId", this.classId);
      if (!TextUtils.isEmpty(this.subjectType)) {
        map.put("subjectType", this.subjectType);
      }
      AppLogger.debug("--ReqGetRecentlyOneWeekTopicByClassId-----map=" + map);
      String result = NetworkUtils.httpPost(this, map);
      AppLogger.debug("--ReqGetRecentlyOneWeekTopicByClassId-----result=" + result);
      if (!TextUtils.isEmpty(result))
      {
        JSONObject response = new JSONObject(result);
        // A missing flag reads as -1 and any non-zero value counts as failure, so only an explicit
        // 0 leads to parsing.
        if ((response.isNull("flag") ? -1 : response.optInt("flag")) == 0)
        {
          AppLogger.debug("--ReqGetRecentlyOneWeekTopicByClassId-----notifyListener  EVENT_GET_RECENTLY_ONE_WEEK_TOPIC_SUCCESS=");
          parseCounts(response);
          notifyListeners(Event.EVENT_GET_RECENTLY_ONE_WEEK_TOPIC_SUCCESS, this);
        }
        else
        {
          notifyListeners(Event.EVENT_GET_RECENTLY_ONE_WEEK_TOPIC_FAILED, this);
        }
      }
      else
      {
        notifyListeners(Event.EVENT_GET_RECENTLY_ONE_WEEK_TOPIC_FAILED, this);
      }
    }
    catch (Exception e)
    {
      notifyListeners(Event.EVENT_GET_RECENTLY_ONE_WEEK_TOPIC_FAILED, this);
      AppLogger.debug("--ReqGetRecentlyOneWeekTopicByClassId-----e=" + e);
    }
  }
}
