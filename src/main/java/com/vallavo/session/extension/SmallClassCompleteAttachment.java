/*
 * Handles type-24 notices that a small class needs completing. Reading the notice also broadcasts
 * it on the default EventBus.
 */
package com.vallavo.session.extension;

import com.zennoza.teacher.common.EventInfo;
import com.zennoza.teacher.common.OrderInfo;
import com.zennoza.teacher.log.AppLogger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SmallClassCompleteAttachment extends CustomAttachment
{

    SmallClassCompleteAttachment()
    {
        super(24);
    }

    public OrderInfo mOrderInfo;
    public int classId;
    public String className;

    public String getContent()
    {
        return "你有一个新的小班课班级需要完善";
    }

    @Override
    protected JSONObject packData()
    {
        return null;
    }

    @Override
    protected void parseData(JSONObject data)
    {
        if (data != null)
        {
            AppLogger.debug("SmallClassCompleteAttachment--------data=" + data);
            // A missing classId becomes -1, and a missing className becomes an empty string.
            classId = data.optInt("classId", -1);
            className = data.optString("className");
            // The event is posted during parsing, so every parse of a type-24 payload fires event
            // 1007 once. Subscribers receive the boxed class id and the class name.
            EventBus.getDefault().post(new EventInfo(1007, Integer.valueOf(classId), className));
        }
    }

}
