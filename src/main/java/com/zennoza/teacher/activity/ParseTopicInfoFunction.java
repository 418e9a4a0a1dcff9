/*
 * RxJava mapping step that turns an OkHttp response body into a CreateTopicInfo. It reads the body
 * as text, takes the "data" object and copies its fields onto a new CreateTopicInfo.
 * ResponseParser helpers handle the string fields and the pupils array. It never returns null: an
 * empty body or a missing data object yields a fresh CreateTopicInfo. Text that is not a JSON
 * object throws JSONException.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.api.ResponseParser;
import com.zennoza.teacher.common.CreateTopicInfo;

import io.reactivex.functions.Function;

import java.io.EOFException;
import java.io.InterruptedIOException;

import org.json.JSONException;
import org.json.JSONObject;

final class ParseTopicInfoFunction implements Function {
    final TopicDetailActivity activity;

    ParseTopicInfoFunction(TopicDetailActivity activity) {
        this.activity = activity;
    }

    public final Object apply(Object response) throws java.io.IOException, JSONException {
        JSONObject topicObject;
        CreateTopicInfo createTopicInfo = null;
        String responseString = ((okhttp3.ResponseBody)response).string();
        if (!TextUtils.isEmpty(responseString)) {
            // optJSONObject returns null when "data" is absent or is not an object, and that case
            // falls through to the empty result at the end.
            topicObject = new JSONObject(responseString).optJSONObject("data");
            if (topicObject != null) {
                createTopicInfo = new CreateTopicInfo();
                // The id key is "_Id". When it is absent, optInt gives 0, which
                // CreateTopicObserver rejects because it is not positive.
                createTopicInfo.setTopicId(topicObject.optInt("_Id"));
                createTopicInfo.setTopicUrl(ResponseParser.optStringOrEmpty(topicObject, "topicUrl"));
                createTopicInfo.setAnswerUrl(ResponseParser.optStringOrEmpty(topicObject, "answerUrl"));
                createTopicInfo.setTextAnswer(ResponseParser.optStringOrEmpty(topicObject, "textAnswer"));
                createTopicInfo.setTopicType(ResponseParser.optStringOrEmpty(topicObject, "topicType"));
                createTopicInfo.setKnowledgePoint(ResponseParser.optStringOrEmpty(topicObject, "knowledgePoint"));
                createTopicInfo.setFaultAnilysis(ResponseParser.optStringOrEmpty(topicObject, "faultAnilysis"));
                createTopicInfo.setImportance(ResponseParser.optStringOrEmpty(topicObject, "importance"));
                createTopicInfo.setErrorNum(topicObject.optInt("errorNum"));
                createTopicInfo.setSurmmarize(ResponseParser.optStringOrEmpty(topicObject, "summarize"));
                createTopicInfo.setSubjectType(ResponseParser.optStringOrEmpty(topicObject, "subjectType"));
                // Timestamps are read as longs; a missing key gives 0.
                createTopicInfo.setCreateTime(topicObject.optLong("createTime"));
                createTopicInfo.setLastModify(topicObject.optLong("lastModify"));
                createTopicInfo.setIsParentTopic(topicObject.optInt("isParentTopic"));
                createTopicInfo.setTopicCategory(ResponseParser.optStringOrEmpty(topicObject, "topicCategory"));
                createTopicInfo.setTopicSource(ResponseParser.optStringOrEmpty(topicObject, "topicSource"));
                createTopicInfo.setIsDraft(topicObject.optInt("isDraft"));
                // A missing voiceMsgTime reads as 0, the same default as the other numeric fields.
                createTopicInfo.setVoiceMsgTime(topicObject.optLong("voiceMsgTime"));
                createTopicInfo.setVoiceMsgUrl(ResponseParser.optStringOrEmpty(topicObject, "voiceMsgUrl"));
                createTopicInfo.setTopicSource(ResponseParser.optStringOrEmpty(topicObject, "topicSource"));
                createTopicInfo.setTopicTag(ResponseParser.optStringOrEmpty(topicObject, "topicTag"));
                createTopicInfo.setIsLearn(topicObject.optInt("isLearn"));
                // When "pupils" is missing, optJSONArray returns null and passes it on to
                // parseStudentInfos.
                createTopicInfo.studentInfos = ResponseParser.parseStudentInfos(topicObject.optJSONArray("pupils"));
            }
        }

        // Returning an empty object instead of null matters because RxJava 2 does not let a mapper
        // emit null.
        return createTopicInfo != null ? createTopicInfo : new CreateTopicInfo();
    }
}
