package com.vallavo.session.extension;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.ClassPracticesInfo;

import org.json.JSONObject;

/**
 * Holds classroom practice data for type-21 messages and gives a one-line summary for display.
 */
public class ExerciseAttachment extends CustomAttachment
{
    ExerciseAttachment()
    {
        super(21);
    }

    public ClassPracticesInfo exerciseData;

    public String getContent()
    {
        // A null value means no data arrived or fastjson binding failed. In that case a fixed
        // failure text is shown instead of the class name.
        if (exerciseData == null)
        {
            return "解析课堂练习失败";
        }
        else
        {
            return "来自" + exerciseData.getClassName();
        }
    }

    @Override
    protected JSONObject packData()
    {
        // Only the type is serialized; exerciseData is not written back.
        return null;
    }

    @Override
    protected void parseData(JSONObject data)
    {
        if (data != null)
        {
            // A binding error propagates to CustomAttachParser, which still returns this
            // attachment with exerciseData left null.
            exerciseData = JSON.parseObject(data.toString(), ClassPracticesInfo.class);
        }
    }

}
