/*
 * Fetches topics similar to a given topic. The search is scoped to one class when a class id has
 * been set, and to the grade otherwise. run builds the query first, then posts it and uses
 * fastjson to turn the data array into the CreateTopicInfo objects held in similarTopics.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSimilarTopicByIdRequest
  extends ProtocolRequest
{
  /**
   * -1 means no class was set, so setClassId must be called before run for the class-scoped query
   * to be sent.
   */
  private int classId = -1;
  private List<CreateTopicInfo> similarTopics;
  private String topicId;
  
  public GetSimilarTopicByIdRequest(String topicId)
  {
    super(ProtocolAddressManager.instance().getProtocolAddress(GetSimilarTopicByIdRequest.class.toString()));
    this.topicId = topicId;
    // getSimilarTopics returns this empty list whenever the data array is not used.
    this.similarTopics = new ArrayList<>();
  }
  
  public final List<CreateTopicInfo> getSimilarTopics()
  {
    return this.similarTopics;
  }
  
  public final void setClassId(int classId)
  {
    this.classId = classId;
  }
  
  @Override
  public void run()
  {
    super.run();
    HashMap map = new HashMap();
    // with a class id the search is limited to that class, otherwise it covers the grade
    if (this.classId != -1)
    {
      map.put("dataType", "topic_point_similarity_byId_forClass");
      map.put("classId", String.valueOf(this.classId));
    }
    else
    {
      map.put("dataType", "topic_point_similarity_byId_forGrade");
    }
    map.put("topicId", this.topicId);
    try
    {
      AppLogger.debug("--------ReqGetSimilityTopicById---map.toString = " + map.toString());
      String result = NetworkUtils.httpPost(this, map);
      AppLogger.debug("--------ReqGetSimilityTopicById---result = " + result);
      if (!TextUtils.isEmpty(result))
      {
        JSONObject response = new JSONObject(result);
        if ((response.isNull("flag") ? 1 : response.optInt("flag")) == 0)
        {
          // getJSONArray throws when data is missing or not an array; the exception lands in the
          // catch and sends the failed event.
          JSONArray dataArray = response.getJSONArray("data");
          // The list is replaced only for arrays of two or more entries; an array of length 1
          // fails the > 1 test and keeps the empty list.
          if ((dataArray != null) && (dataArray.length() > 1)) {
            this.similarTopics = JSON.parseArray(dataArray.toString(), CreateTopicInfo.class);
          }
          notifyListeners(Event.EVENT_GET_SIMILITY_TOPIC_SUCCESS, this);
        }
        else
        {
          notifyListeners(Event.EVENT_GET_SIMILITY_TOPIC_SUCCESS, this);
        }
      }
      else
      {
        notifyListeners(Event.EVENT_GET_SIMILITY_TOPIC_FAILD, this);
      }
    }
    catch (Exception e)
    {
      notifyListeners(Event.EVENT_GET_SIMILITY_TOPIC_FAILD, this);
      e.printStackTrace();
    }
  }
}
