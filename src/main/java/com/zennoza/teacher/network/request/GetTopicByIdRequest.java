/*
 * Loads one topic by its ID and builds a CreateTopicInfo field by field from the response's data
 * object. The constructor takes the topic ID and user ID. enableClassSimilarCount() can be called
 * before run() to switch which similar-topic count is read. On a success flag, the topic is filled
 * in and EVENT_GET_TOPICBYID_SUCCESS fires, even when data is absent. On any other flag, an empty
 * body, a bad data object or any exception, EVENT_GET_TOPICBYID_FAILED fires. Listeners read the
 * result through getTopic().
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.utils.JsonParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据topicId获取题目信息
 */
public class GetTopicByIdRequest extends ProtocolRequest {

    /** 题目ID */
    private String topicId = null;

    /**
     * Sent as the decimal string userId.
     */
    private int userId; // 用户ID

    /**
     * Null until a success carries a data object, and left unchanged when a success has no data.
     */
    private CreateTopicInfo topic;

    /**
     * Chooses between similarTopicCountForClass and similarTopicCount. It is false unless
     * enableClassSimilarCount() is called.
     */
    private boolean similarForClass = false;

    public GetTopicByIdRequest(String topicId, int userId) {
        super(ProtocolAddressManager.instance().getProtocolAddress(GetTopicByIdRequest.class.toString()));
        this.topicId = topicId;
        this.userId = userId;
    }

    @Override
    public void run() {
        super.run();
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("dataType", "find_topic_by_id");
            // The topic ID is sent as given, so a null ID goes into the map as null.
            map.put("topic_id", topicId);
            map.put("userId", String.valueOf(userId));
            AppLogger.debug("--ReqGetTopicsById-----map=" + map);

            String result = NetworkUtils.httpPost(this, map);
            AppLogger.debug("--ReqGetTopicsById-----result=" + result);

            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // A missing or null flag becomes -1 and leads to the failure event.
                int flag = jsonObject.isNull("flag") ? -1 : jsonObject.getInt("flag");
                switch (flag) {
                    case 0:// 请求成功
                        // A success whose data is null or missing skips the parse but still
                        // reaches the success event, with topic unchanged.
                        if (!jsonObject.isNull("data")) {
                            try {

                                // getJSONObject throws JSONException when data is not an object;
                                // the inner catch handles that.
                                JSONObject data = jsonObject.getJSONObject("data");

                                CreateTopicInfo retTopic = new CreateTopicInfo();
                                // optInt and optLong give 0 for missing or non-numeric keys, so
                                // such fields become 0 rather than failing.
                                retTopic.setTopicId(data.optInt("id"));
                                retTopic.setTopicUrl(JsonParser.optStringOrNull(data, "topicUrl"));
                                retTopic.setAnswerUrl(JsonParser.optStringOrNull(data, "answerUrl"));
                                retTopic.setSubjectType(JsonParser.optStringOrNull(data, "subjectType"));
                                retTopic.setTextAnswer(JsonParser.optStringOrNull(data, "textAnswer"));
                                retTopic.setTopicType(JsonParser.optStringOrNull(data, "topicType"));
                                retTopic.setKnowledgePoint(JsonParser.optStringOrNull(data, "knowledgePoint"));
                                retTopic.setFaultAnilysis(JsonParser.optStringOrNull(data, "faultAnilysis"));
                                retTopic.setImportance(JsonParser.optStringOrNull(data, "importance"));
                                retTopic.setErrorNum(data.optInt("errorNum"));
                                retTopic.setSurmmarize(JsonParser.optStringOrNull(data, "surmmarize"));
                                retTopic.setCreateTime(data.optLong("createTime"));
                                retTopic.setLastModify(data.optLong("lastModify"));
                                retTopic.setIsParentTopic(data.optInt("isParentTopic"));
                                retTopic.setTopicCategory(JsonParser.optStringOrNull(data, "topicCategory"));
                                retTopic.setPupilId(data.optInt("pupilId"));
                                retTopic.setIsDraft(data.optInt("isDraft"));
                                retTopic.setTopicSource(JsonParser.optStringOrNull(data, "topicSource"));
                                retTopic.setVoiceMsgTime(data.optLong("voiceMsgTime"));// 语音长度
                                retTopic.setVoiceMsgUrl(JsonParser.optStringOrNull(data, "voiceMsgUrl"));
                                retTopic.setIsLearn(data.optInt("isLearn"));
                                retTopic.setTopicTag(JsonParser.optStringOrNull(data, "topicTag"));
                                retTopic.setStage(JsonParser.optStringOrNull(data, "stage"));
                                // With enableClassSimilarCount() called, a data object with
                                // similarTopicCountForClass 3 and similarTopicCount 10 stores 3;
                                // without it, it stores 10.
                                int similarCount = 0;
                                if (similarForClass) {
                                    similarCount = data.optInt("similarTopicCountForClass");
                                } else {
                                    similarCount = data.optInt("similarTopicCount");
                                }
                                retTopic.setSimilarTopicCount(similarCount);
                                // topic is replaced only after every field is set, so a failure
                                // part-way leaves the previous topic in place.
                                topic = retTopic;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                notifyListeners(Event.EVENT_GET_TOPICBYID_FAILED, this);
                                // The return stops the success event from also firing after the
                                // failure event.
                                return;
                            }

                        }
                        notifyListeners(Event.EVENT_GET_TOPICBYID_SUCCESS, this);
                        break;
                    default:// 请求失败
                        notifyListeners(Event.EVENT_GET_TOPICBYID_FAILED, this);
                        break;
                }
            } else {
                notifyListeners(Event.EVENT_GET_TOPICBYID_FAILED, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyListeners(Event.EVENT_GET_TOPICBYID_FAILED, this);
        }

    }

    /**
     * Returns the held object itself, and null when no topic has been parsed yet.
     */
    public final CreateTopicInfo getTopic() {
        return topic;
    }

    /**
     * 使用班级的相似题目数量代替总的相似题目数量
     */
    public final void enableClassSimilarCount() {
        // One-way switch with no reset. It must be called before run() to have any effect on the
        // result.
        similarForClass = true;
    }

}
