/*
 * Carries a small-class course for type-20 messages. Parsing is delegated to ResponseParser, and
 * getContent turns the result into display text.
 */
package com.vallavo.session.extension;

import com.zennoza.teacher.api.ResponseParser;
import com.zennoza.teacher.common.SmallCourse;
import com.zennoza.teacher.log.AppLogger;

import org.json.JSONObject;

public class SmallClassAttachment extends CustomAttachment
{

    SmallClassAttachment()
    {
        super(20);
    }

    public SmallCourse mSmallCourse;

    public String getContent()
    {
        // A null course means parsing produced nothing, so the failure text is shown. Any non-null
        // course gets the same fixed notice.
        if (mSmallCourse == null)
        {
            return "解析小班课失败";
        }
        else
        {
            return "你有一个新的小班课";
        }
    }

    @Override
    protected JSONObject packData()
    {
        // Only the type is serialized.
        return null;
    }

    @Override
    protected void parseData(JSONObject data)
    {
        if (data != null)
        {
            AppLogger.debug("smallclass---data=" + data);
            mSmallCourse = ResponseParser.parseSmallCourseWithPeriod(data);
            AppLogger.debug("smallclass---mSmallCourse=" + mSmallCourse);
        }
    }

}
