/*
 * Adds students to a class by posting the teacher id, class id and student id string to the
 * address that ProtocolAddressManager maps to this class. The reply is reported to listeners as
 * one event. The JSON reply's "flag" and, for flag 1, its "data" field choose between the success,
 * no-class-id and failure events.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddStudentToClassRequest extends ProtocolRequest
{
  private int teacherId;
  /**
   * The student ids are passed through unchanged, as one string, in the "stuIds" parameter.
   */
  private String stuIds;
  private int classId;

  public AddStudentToClassRequest(int userId, int classId, String stuIds)
  {
    super(ProtocolAddressManager.instance().getProtocolAddress(AddStudentToClassRequest.class.toString()));

    this.teacherId = userId;
    this.stuIds = stuIds;
    this.classId = classId;
  }

  @Override
  public void run()
  {
    try
    {
      Map<String, String> params = new HashMap();
      params.put("dataType", "teacher_put_students_in_class");
      params.put("teacherId", String.valueOf(this.teacherId));
      params.put("classId", String.valueOf(this.classId));
      params.put("stuIds", this.stuIds);

      AppLogger.debug("--ReqAddStudentToClass-------map = " + params);
      // An empty or null reply ends in the failure event, as does any exception from the post or
      // the parsing.
      String result = NetworkUtils.httpPost(this, params);

      AppLogger.debug("--ReqAddStudentToClass-------result = " + result);

      if (!TextUtils.isEmpty(result))
      {
        JSONObject jsonObj = new JSONObject(result);
        // A "flag" that is present but not numeric makes getInt throw, and the catch below turns
        // that into the failure event.
        int flag = jsonObj.isNull("flag") ? -1 : jsonObj.getInt("flag");
        if (flag == 0)
        {
          notifyListeners(Event.EVENT_ADD_STUDENT_TO_CLASS_SUCCESS, this);
        }
        else if (flag == 1)
        {
          // Only flag 1 is looked at further; any other non-zero flag, including a missing one
          // read as -1, is reported as failure.
          int data = jsonObj.isNull("data") ? -1 : jsonObj.optInt("data");
          // Only data 2 selects the no-class-id event. For example {"flag":1,"data":2} gives it,
          // while {"flag":1} reads data as -1 and gives the failure event.
          if (data == 2)
            notifyListeners(Event.EVENT_ADD_STUDENT_TO_CLASS_NO_CLASS_ID, this);
          else
            notifyListeners(Event.EVENT_ADD_STUDENT_TO_CLASS_FAILD, this);
        }
        else
        {
          notifyListeners(Event.EVENT_ADD_STUDENT_TO_CLASS_FAILD, this);
        }
      }
      else
      {
        notifyListeners(Event.EVENT_ADD_STUDENT_TO_CLASS_FAILD, this);
      }
    }
    catch (Exception e)
    {
      notifyListeners(Event.EVENT_ADD_STUDENT_TO_CLASS_FAILD, this);
      e.printStackTrace();
    }
  }
}
