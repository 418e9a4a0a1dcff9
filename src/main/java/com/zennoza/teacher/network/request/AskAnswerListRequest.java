/*
 * Loads a page of asked or answered topics for either a teacher or a school and converts each
 * reply entry into a CreateTopicInfo, optionally with an attached MicroCourseInfo. The constructor
 * picks the teacher or school endpoint. run() posts the target id under the matching key, plus
 * isAnswer and an optional page number, checks the reply's 'flag', passes a non-empty 'data' array
 * to parseTopicInfos, and fires a success or failure event. setPageNum must be called before run()
 * to have any effect.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.utils.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AskAnswerListRequest extends ProtocolRequest {
    /**
     * Holds a teacher id or a school id depending on isTeacher, and is sent as 'teacherId' or
     * 'schoolId' accordingly.
     */
    private int targetId;
    private boolean isAnswer;
    private boolean isTeacher;
    /**
     * Zero by default, in which case run() sends no '_pageNum' field.
     */
    private int pageNum;
    /**
     * Created on the first parse and appended to afterwards; null until a non-empty 'data' array
     * has been parsed.
     */
    private List<CreateTopicInfo> topicInfos;

    public AskAnswerListRequest(int targetId, boolean isAnswer, boolean isTeacher) {
        super();
        if (isTeacher) {
            setUrl(ProtocolAddressManager.GET_ANSWER_STATUS_TEACHER);
        } else {
            setUrl(ProtocolAddressManager.GET_ANSWER_STATUS_SCHOOL);
        }
        this.targetId = targetId;
        this.isAnswer = isAnswer;
        this.isTeacher = isTeacher;
    }

    /**
     * Turns each JSON object of the array into a CreateTopicInfo; elements that are not objects
     * are skipped. Numbers use optInt/optLong, so missing ones become 0, while text fields go
     * through JsonParser.optStringOrNull. Nothing here catches exceptions, so a failure aborts the
     * loop and reaches run()'s catch.
     */
    private void parseTopicInfos(JSONArray jsonArray) {
        CreateTopicInfo topicInfo;
        JSONObject json;

        // Reusing an existing list means a second run() on the same instance appends to the
        // earlier results.
        if (topicInfos == null) {
            topicInfos = new ArrayList<>();
        }

        if (jsonArray != null) {
            int length = jsonArray.length();
            AppLogger.debug("------ReqGetAskAnswer----length= " + length);
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    topicInfo = new CreateTopicInfo();
                    topicInfo.setTopicId(jsonObject.optInt("id"));
                    topicInfo.setTopicUrl(JsonParser.optStringOrNull(jsonObject, "topicUrl"));
                    topicInfo.setAnswerUrl(JsonParser.optStringOrNull(jsonObject, "answerUrl"));
                    topicInfo.setSubjectType(JsonParser.optStringOrNull(jsonObject, "subjectType"));
                    topicInfo.setTextAnswer(JsonParser.optStringOrNull(jsonObject, "textAnswer"));
                    topicInfo.setTopicType(JsonParser.optStringOrNull(jsonObject, "topicType"));
                    topicInfo.setKnowledgePoint(JsonParser.optStringOrNull(jsonObject, "knowledgePoint"));
                    topicInfo.setFaultAnilysis(JsonParser.optStringOrNull(jsonObject, "faultAnilysis"));
                    topicInfo.setImportance(JsonParser.optStringOrNull(jsonObject, "importance"));
                    topicInfo.setErrorNum(jsonObject.optInt("errorNum"));
                    topicInfo.setSurmmarize(JsonParser.optStringOrNull(jsonObject, "surmmarize"));
                    topicInfo.setCreateTime(jsonObject.optLong("createTime"));
                    topicInfo.setLastModify(jsonObject.optLong("lastModify"));
                    topicInfo.setIsParentTopic(jsonObject.optInt("isParentTopic"));
                    topicInfo.setTopicCategory(JsonParser.optStringOrNull(jsonObject, "topicCategory"));
                    topicInfo.setPupilId(jsonObject.optInt("pupilId"));
                    topicInfo.setIsDraft(jsonObject.optInt("isDraft"));
                    topicInfo.setTopicSource(JsonParser.optStringOrNull(jsonObject, "topicSource"));
                    topicInfo.setVoiceMsgTime(jsonObject.optLong("voiceMsgTime"));
                    topicInfo.setVoiceMsgUrl(JsonParser.optStringOrNull(jsonObject, "voiceMsgUrl"));
                    topicInfo.setIsLearn(jsonObject.optInt("isLearn"));
                    topicInfo.setTopicTag(JsonParser.optStringOrNull(jsonObject, "topicTag"));
                    topicInfo.setSimilarTopicCount(jsonObject.optInt("similarTopicCount"));
                    topicInfo.setMessage(JsonParser.optStringOrNull(jsonObject, "message"));
                    topicInfo.setMessageFileId(jsonObject.optInt("messageFileId"));
                    AppLogger.debug("------ReqGetAskAnswer----getMessage= " + topicInfo.getMessage() + ",getMessageFileId="
                            + topicInfo.getMessageFileId() + ",getKnowledgePoint=" + topicInfo.getKnowledgePoint());
                    topicInfo.questionId = jsonObject.optInt("questionId");
                    topicInfo.createTimeForAnswer = jsonObject.optLong("createTimeForAnswer");

                    // Pupil details are copied only when the nested object exists and has
                    // 'pupilHeaderPic'; otherwise the name and username are left unset as well.
                    json = jsonObject.optJSONObject("pupilInfo");
                    if (json != null && json.has("pupilHeaderPic")) {
                        topicInfo.setPupilHeaderPic(json.optString("pupilHeaderPic"));
                        topicInfo.setPupilName(json.optString("pupilName"));
                        topicInfo.setPupilUsername(json.optString("pupilUsername"));
                    }

                    // A topic may carry its micro course under 'courseEntity'; when that is absent
                    // or not an object, microCourseInfo stays unset.
                    json = jsonObject.optJSONObject("courseEntity");
                    AppLogger.debug("------ReqGetMyAnswerList----isNull = " + (json == null) +
                            "，mKnowledgePoint=" +  topicInfo.getKnowledgePoint());
                    if (json != null) {
                        MicroCourseInfo courseInfo = new MicroCourseInfo();
                        courseInfo.videoIds = json.optString("newVideoIds");
                        AppLogger.debug("------ReqGetMyAnswerList----" +
                                " courseInfo.videoIds = " + courseInfo.videoIds +
                                "，mKnowledgePoint=" + topicInfo.getKnowledgePoint());
                        // -1 marks a missing or null course id, and userId below follows the same
                        // rule.
                        courseInfo.courseId = json.isNull("id") ? -1 : json.optInt("id");
                        courseInfo.createTime = json.optLong("createTime");
                        courseInfo.userId = json.isNull("userId") ? -1 : json.optInt("userId");
                        courseInfo.userType = json.optString("userType");
                        courseInfo.title = json.optString("title");
                        courseInfo.description = json.optString("description");
                        courseInfo.questionIds = json.optString("questionIds");
                        courseInfo.coverId = json.optString("coverId");
                        courseInfo.subjectName = json.optString("subjectName");
                        courseInfo.knowledgePoint = json.optString("knowledgePoint");
                        courseInfo.videoIds = json.optString("newVideoIds");
                        AppLogger.debug("ReqGetAskAnswer----- courseInfo.videoIds=" + courseInfo.videoIds);
                        courseInfo.courseCode = json.optString("courseCode");
                        courseInfo.videoPaths = json.optString("videoPaths");
                        // The boolean 'isDraft' is stored as 1 or 0.
                        courseInfo.isDraft = json.optBoolean("isDraft") ? 1 : 0;
                        courseInfo.stage = json.optString("stage");
                        // A course built from a server reply is marked as synchronized.
                        courseInfo.isSynchronized = 1;
                        // The course's username is taken from the 'realname' field.
                        courseInfo.username = json.optString("realname");
                        // A null or missing score gives 0, and "4.5" gives 4.5f. A non-numeric
                        // string throws NumberFormatException, which escapes to run() and turns
                        // the whole request into a failure event.
                        courseInfo.totalScore = Float.valueOf(json.isNull("totalScore") ? "0" : json.optString("totalScore"));
                        courseInfo.numberOfVotes = json.optInt("numberOfVotes");
                        // A missing or null 'canBeShared' counts as shareable; otherwise only the
                        // value 1 does, so 0 or 2 give false.
                        courseInfo.tempCanBeShared = json.isNull("canBeShared") || (json.optInt("canBeShared") == 1);
                        topicInfo.microCourseInfo = courseInfo;
                    }
                    // An entry without a topic URL is dropped only after it has been fully parsed,
                    // so its course data is discarded too.
                    if (!TextUtils.isEmpty(topicInfo.getTopicUrl())) {
                        topicInfos.add(topicInfo);
                    }
                }
            }
        }
    }

    public final List<CreateTopicInfo> getTopicInfos() {
        return topicInfos;
    }

    public final void setPageNum(int num) {
        pageNum = num;
    }

    @Override
    public final void run() {
        super.run();

        try {
            HashMap<String, String> map = new HashMap<>();
            if (isTeacher) {
                map.put("teacherId", String.valueOf(targetId));
            } else {
                map.put("schoolId", String.valueOf(targetId));
            }
            map.put("isAnswer", String.valueOf(isAnswer));
            if (pageNum > 0) {
                map.put("_pageNum", String.valueOf(pageNum));
            }
            AppLogger.debug("------ReqGetAskAnswer--map=" + map);

            String result = NetworkUtils.httpPost(this, map);
            AppLogger.debug("------ReqGetAskAnswer----result = " + result);

            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                // getInt throws on a non-numeric flag, which the catch turns into failure; a
                // missing flag becomes -1 and also fails.
                int flag = (json.isNull("flag")) ? -1 : json.getInt("flag");

                if (flag == 0) {
                    // optJSONArray gives null for a missing 'data', and success is then reported
                    // with topicInfos possibly still null.
                    JSONArray jsonArray = json.optJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        parseTopicInfos(jsonArray);
                    }

                    notifyListeners(Event.EVENT_GET_ASK_ANSWER_SUCCESS, this);
                } else {
                    notifyListeners(Event.EVENT_GET_ASK_ANSWER_FAIL, this);
                }
            } else {
                notifyListeners(Event.EVENT_GET_ASK_ANSWER_FAIL, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Errors from parsing, including those thrown inside parseTopicInfos, end here as a
            // failure event.
            notifyListeners(Event.EVENT_GET_ASK_ANSWER_FAIL, this);
        }
    }
}
