/*
 * Carries one CreateTopicInfo as a custom chat attachment. packData writes its fields under
 * explicit keys, turning id and errorNum into strings, while parseData hands the whole JSON to
 * fastjson, which fills CreateTopicInfo by matching keys to its properties, and then sets the
 * pupil id by hand.
 */
package com.vallavo.session.extension;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.CreateTopicInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 题目实体
 */
public class TopicAttachment extends CustomAttachment {

    /**
     * Null after the no-argument constructor until parseData runs; getKnowledge and packData
     * dereference it without a check.
     */
    public CreateTopicInfo mTopicInfo;

    public TopicAttachment() {
        super(6);
    }

    public TopicAttachment(CreateTopicInfo topicInfo){
        this();
        this.mTopicInfo = topicInfo;
    }

    public String getKnowledge(){
        return mTopicInfo.getKnowledgePoint();
    }

    public CreateTopicInfo getTopicInfo(){
        return mTopicInfo;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        try {
            // id and errorNum go out as strings, so id 42 is sent as "42".
            data.put("id", String.valueOf(mTopicInfo.getId()));
            data.put("topicUrl", mTopicInfo.getTopicUrl());
            data.put("answerUrl", mTopicInfo.getAnswerUrl());
            data.put("textAnswer", mTopicInfo.getTextAnswer());
            data.put("topicType", mTopicInfo.getTopicType());
            data.put("knowledgePoint", mTopicInfo.getKnowledgePoint());
            data.put("faultAnilysis", mTopicInfo.getFaultAnilysis());
            data.put("importance", mTopicInfo.getImportance());
            data.put("errorNum", String.valueOf(mTopicInfo.getErrorNum()));
            data.put("summarize", mTopicInfo.getSurmmarize());
            data.put("subjectType", mTopicInfo.getSubjectType());
            data.put("createTime", mTopicInfo.getCreateTime());

            data.put("topicCategory", mTopicInfo.getTopicCategory());
            data.put("topicSource", mTopicInfo.getTopicSource());
            data.put("voiceMsgTime", mTopicInfo.getVoiceMsgTime());
            data.put("voiceMsgUrl", mTopicInfo.getVoiceMsgUrl());
            data.put("topicTag", mTopicInfo.getTopicTag());
            data.put("isLearn", mTopicInfo.getIsLearn());
            // The pupil id is written as userId, the key parseData reads back explicitly.
            data.put("userId", mTopicInfo.getPupilId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // The org.json object is turned back into text for fastjson, and each call replaces
        // mTopicInfo with a new object.
        mTopicInfo = JSON.parseObject(data.toString(), CreateTopicInfo.class);
        // The pupil id travels as userId, which fastjson does not match to pupilId.
        if (data.has("userId")) {
            mTopicInfo.setPupilId(data.optInt("userId"));
        }
    }
}
