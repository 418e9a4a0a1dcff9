/*
 * Carries a topic record for type-10 messages; incoming data is bound by fastjson onto
 * CreateTopicInfo, while serializing emits only the type because packData returns null.
 */
package com.vallavo.session.extension;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.CreateTopicInfo;

import org.json.JSONObject;

public class AnswerQuestionAttachment extends CustomAttachment {

    public CreateTopicInfo mTopicInfo;

    public AnswerQuestionAttachment()
    {
        super(10);
    }

    public CreateTopicInfo getTopicInfo()
    {
        return mTopicInfo;
    }

    @Override
    protected JSONObject packData()
    {
        return null;
    }

    @Override
    protected void parseData(JSONObject data)
    {
        // Keys are matched to CreateTopicInfo properties by name; keys with no matching property
        // are ignored.
        mTopicInfo = JSON.parseObject(data.toString(), CreateTopicInfo.class);
    }

}
