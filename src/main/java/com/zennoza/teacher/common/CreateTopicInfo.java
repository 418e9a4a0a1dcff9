/*
 * Holds one topic record as a Serializable bag of fields: most are private behind plain getters
 * and setters, while a few are public and read or written directly. Two places do more than store
 * values. id and topicId act as aliases: each setter writes both fields, and each getter falls
 * back to the other field when its own is not positive. getCreateTime rescales timestamps it takes
 * to be seconds into milliseconds and writes the result back into the field. toString reports the
 * raw stored fields, so it sees neither the alias fallback nor the rescaling.
 */
package com.zennoza.teacher.common;

import java.io.Serializable;
import java.util.List;

public class CreateTopicInfo implements Serializable {

    /**
     * The five flag values are distinct powers of two (1, 2, 4, 8, 16), each using its own bit;
     * setFlag stores any int it is given without comparing it to these.
     */
    public static final int FLAG_PALCE_HOLE = 2;// 占位
    public static final int FLAG_NORMAL = 1;// 普通题
    public static final int FLAG_STUDENT_NEW_TOPIC = 4;// 学生新题
    public static final int FLAG_TEACHER_TOPIC = 8;//老师上传题
    public static final int FLAG_TEACHER_TOPIC_STUDENT = 16;//老师上传学生

    /**
     * Category names are plain strings; setTopicCategory accepts any string, so nothing in this
     * class limits topicCategory to these two values.
     */
    public static final String CATEGORY_SINGLE_OPTION = "singleOption";
    public static final String CATEGORY_OTHER_OPTION = "otherOption";

    /**
     * This and the other public fields (questionId, createTimeForAnswer, microCourseInfo,
     * tempClassId, courses, studentInfos, repeatFlag, repeatQuestionIds) have no accessors, so
     * callers read and write them directly and no setter logic applies to them.
     */
    public String isCorrected;

    /**
     * questionId is separate from id and topicId; the alias logic in setId, setTopicId, getId and
     * getTopicId never reads or writes it.
     */
    public int questionId;
    /**
     * createTimeForAnswer is a plain public long; the seconds-to-milliseconds rescaling in
     * getCreateTime touches only createTime, so this value is used exactly as assigned.
     */
    public long createTimeForAnswer;
    public MicroCourseInfo microCourseInfo;
    private String message; //学生问题
    private int messageFileId; //问题语音fileId
    private String estimatedTimes; //完成时间
    /**
     * id and topicId mirror each other: setId and setTopicId both write both fields, and getId and
     * getTopicId each fall back to the other field, so either pair of accessors yields the same
     * number once a setter has run.
     */
    private int id;
    public int tempClassId; //临时班级id
    public List<MicroCourseInfo> courses; // 推送课程
    public List<StudentInfo> studentInfos; //接收推送方案的学生
    private int pupilId;
    private String topicUrl;
    private String answerUrl;
    private String textAnswer;
    private String topicType;
    private String knowledgePoint;
    private String faultAnilysis;// 错题分析
    private String importance;// 重要程度
    private int errorNum;// 错误次数
    private String surmmarize;//错题总结
    private String subjectType;   //中数英物化政生欧语
    /**
     * createTime may arrive in seconds or milliseconds through setCreateTime; only getCreateTime
     * decides which it is and converts, so reading the field directly skips that step.
     */
    private long createTime;
    private long lastModify;
    private int topicUploaded;
    private int answerUploaded;
    private int isParentTopic;
    private String topicCategory;
    private String topicSource;
    private String topicImg;
    private String answerImg;

    private int isDraft;
    private long voiceMsgTime;
    private String voiceMsgUrl;
    private String topicTag; //0:不启用  1：启用
    private int isLearn;// 后台使用 0未学习  1:已学习 2:收藏
    private long learnTime;  //学习时间
    private int similarTopicCount;// 成功答疑
    private int similarTopicCountForClass;//失败答疑
    private String topicContext;
    private String similarTopicPupilsForClass;  //失败答疑
    private String similarTopicPupils;  //成功答疑
    private String similarTopicIdDetail;

    private int isabandon;
    private String grade;
    private String stage;
    private int studyPlanNum;
    private int courseNum;
    /**
     * Paired with id above; see getTopicId and getId for which field wins when the two hold
     * different values.
     */
    private int topicId;
    private int flag;
    private String pupilName;
    private String pupilUsername;
    private String pupilHeaderPic;
    private long addSpokenTime;
    private long addUrgentTime;

    public long getAddSpokenTime() {
        return addSpokenTime;
    }

    public void setAddSpokenTime(long addSpokenTime) {
        this.addSpokenTime = addSpokenTime;
    }

    public long getAddUrgentTime() {
        return addUrgentTime;
    }

    public void setAddUrgentTime(long addUrgentTime) {
        this.addUrgentTime = addUrgentTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMessageFileId() {
        return messageFileId;
    }

    public void setMessageFileId(int messageFileId) {
        this.messageFileId = messageFileId;
    }

    public String getEstimatedTimes() {
        return estimatedTimes;
    }

    public void setEstimatedTimes(String estimatedTimes) {
        this.estimatedTimes = estimatedTimes;
    }

    public String getPupilName() {
        return pupilName;
    }

    public void setPupilName(String pupilName) {
        this.pupilName = pupilName;
    }

    public String getPupilUsername() {
        return pupilUsername;
    }

    public void setPupilUsername(String pupilUsername) {
        this.pupilUsername = pupilUsername;
    }

    public String getPupilHeaderPic() {
        return pupilHeaderPic;
    }

    public void setPupilHeaderPic(String pupilHeaderPic) {
        this.pupilHeaderPic = pupilHeaderPic;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Prefers topicId and falls back to id only when topicId is zero or negative. Example: topicId
     * 0 and id 12 returns 12; topicId 7 and id 12 returns 7. Because both setters write both
     * fields, the two fields only differ if they are filled without going through these setters.
     */
    public int getTopicId() {
        return topicId > 0 ? topicId : id;
    }

    /**
     * Writing id as well keeps getId in step; without the second assignment getId would keep
     * returning an older positive id while getTopicId returned the new value.
     */
    public void setTopicId(int topicId) {
        this.topicId = topicId;
        this.id = topicId;
    }

    public int getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(int courseNum) {
        this.courseNum = courseNum;
    }

    public int getStudyPlanNum() {
        return studyPlanNum;
    }

    public void setStudyPlanNum(int studyPlanNum) {
        this.studyPlanNum = studyPlanNum;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getIsabandon() {
        return isabandon;
    }

    public void setIsabandon(int isabandon) {
        this.isabandon = isabandon;
    }

    public String getSimilarTopicIdDetail() {
        return similarTopicIdDetail;
    }

    public void setSimilarTopicIdDetail(String similarTopicIdDetail) {
        this.similarTopicIdDetail = similarTopicIdDetail;
    }

    /**
     * repeatFlag and repeatQuestionIds are public fields declared among the accessors; they have
     * no accessors of their own and default to false and null.
     */
    public boolean repeatFlag; //是否重复提交题目
    public String repeatQuestionIds; //重复的题目

    public String getSimilarTopicPupils() {
        return similarTopicPupils;
    }

    public void setSimilarTopicPupils(String similarTopicPupils) {
        this.similarTopicPupils = similarTopicPupils;
    }

    public String getTopicUrl() {
        return topicUrl;
    }

    public long getLearnTime() {
        return learnTime;
    }

    public void setLearnTime(long learnTime) {
        this.learnTime = learnTime;
    }

    public String getSimilarTopicPupilsForClass() {
        return similarTopicPupilsForClass;
    }

    public void setSimilarTopicPupilsForClass(String similarTopicPupilsForClass) {
        this.similarTopicPupilsForClass = similarTopicPupilsForClass;
    }

    public int getIsParentTopic() {
        return isParentTopic;
    }

    public void setIsParentTopic(int isParentTopic) {
        this.isParentTopic = isParentTopic;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }

    public String getAnswerUrl() {
        return answerUrl;
    }

    public void setAnswerUrl(String answerUrl) {
        this.answerUrl = answerUrl;
    }

    public String getTextAnswer() {
        return textAnswer;
    }

    public void setTextAnswer(String textAnswer) {
        this.textAnswer = textAnswer;
    }

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public String getKnowledgePoint() {
        return knowledgePoint;
    }

    public void setKnowledgePoint(String knowledgePoint) {
        this.knowledgePoint = knowledgePoint;
    }

    public String getFaultAnilysis() {
        return faultAnilysis;
    }

    public void setFaultAnilysis(String faultAnilysis) {
        this.faultAnilysis = faultAnilysis;
    }

    public String getImportance() {
        return importance;
    }

    public void setImportance(String importance) {
        this.importance = importance;
    }

    public int getErrorNum() {
        return errorNum;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    public String getSurmmarize() {
        return surmmarize;
    }

    public void setSurmmarize(String surmmarize) {
        this.surmmarize = surmmarize;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }

    /**
     * Not a pure read: it may rewrite createTime, so calling it changes what toString and later
     * serialization of this object see.
     */
    public long getCreateTime() {
        // Integer division by 10^10 yields 0 for any value whose magnitude is below 10^10, because
        // Java truncates toward zero, so 0 and negative values also take this branch. Example:
        // 1500000000 becomes 1500000000000 and is stored, so later calls see a value at or above
        // 10^10 and return it untouched. 1500000000000 passed in directly is returned as is, and 0
        // stays 0.
        if (createTime / 10000000000l == 0) {
            // 老的创建时间是以秒为单位，转换为毫秒
            createTime = 1000 * createTime;
        }
        return createTime;
    }

    /**
     * Stores the value unconverted; the seconds check happens later in getCreateTime, so a value
     * set here and read back through the getter may come out 1000 times larger.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLastModify() {
        return lastModify;
    }

    public void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }

    public int getTopicUploaded() {
        return topicUploaded;
    }

    public void setTopicUploaded(int topicUploaded) {
        this.topicUploaded = topicUploaded;
    }

    public int getAnswerUploaded() {
        return answerUploaded;
    }

    public void setAnswerUploaded(int answerUploaded) {
        this.answerUploaded = answerUploaded;
    }

    public String getTopicCategory() {
        return topicCategory;
    }

    public void setTopicCategory(String topicCategory) {
        this.topicCategory = topicCategory;
    }

    public String getTopicSource() {
        return topicSource;
    }

    public void setTopicSource(String topicSource) {
        this.topicSource = topicSource;
    }

    public String getTopicImg() {
        return topicImg;
    }

    public void setTopicImg(String topicImg) {
        this.topicImg = topicImg;
    }

    public String getAnswerImg() {
        return answerImg;
    }

    public void setAnswerImg(String answerImg) {
        this.answerImg = answerImg;
    }

    /**
     * Prefers id and falls back to topicId when id is zero or negative, the reverse order of
     * getTopicId. Example: id 0 and topicId 9 returns 9.
     */
    public int getId() {
        return id > 0 ? id : topicId;
    }

    /**
     * Mirrors setTopicId; writing both fields is what lets getId and getTopicId agree.
     */
    public void setId(int id) {
        this.id = id;
        this.topicId = id;
    }

    public int getPupilId() {
        return pupilId;
    }

    public void setPupilId(int pupilId) {
        this.pupilId = pupilId;
    }

    public int getIsDraft() {
        return isDraft;
    }

    public void setIsDraft(int isDraft) {
        this.isDraft = isDraft;
    }

    public long getVoiceMsgTime() {
        return voiceMsgTime;
    }

    public void setVoiceMsgTime(long voiceMsgTime) {
        this.voiceMsgTime = voiceMsgTime;
    }

    public String getVoiceMsgUrl() {
        return voiceMsgUrl;
    }

    public void setVoiceMsgUrl(String voiceMsgUrl) {
        this.voiceMsgUrl = voiceMsgUrl;
    }

    public String getTopicTag() {
        return topicTag;
    }

    public void setTopicTag(String topicTag) {
        this.topicTag = topicTag;
    }

    public int getIsLearn() {
        return isLearn;
    }

    public void setIsLearn(int isLearn) {
        this.isLearn = isLearn;
    }

    public int getSimilarTopicCount() {
        return similarTopicCount;
    }

    public void setSimilarTopicCount(int similarTopicCount) {
        this.similarTopicCount = similarTopicCount;
    }

    public String getTopicContext() {
        return topicContext;
    }

    public void setTopicContext(String topicContext) {
        this.topicContext = topicContext;
    }

    public int getSimilarTopicCountForClass() {
        return similarTopicCountForClass;
    }

    public void setSimilarTopicCountForClass(int similarTopicCountForClass) {
        this.similarTopicCountForClass = similarTopicCountForClass;
    }

    @Override
    public String toString() {
        // Concatenates raw field values. id and topicId are printed separately without the
        // fallback, and createTime shows whatever is stored, so 1500000000 prints here until
        // getCreateTime rewrites it to 1500000000000. flag, isCorrected, tempClassId, courses,
        // studentInfos, repeatFlag and repeatQuestionIds are not included. Nested objects such as
        // microCourseInfo print through their own toString, or as null.
        return "CreateTopicInfo{" +
                "questionId=" + questionId +
                ", createTimeForAnswer=" + createTimeForAnswer +
                ", microCourseInfo=" + microCourseInfo +
                ", message='" + message + '\'' +
                ", messageFileId=" + messageFileId +
                ", estimatedTimes='" + estimatedTimes + '\'' +
                ", id=" + id +
                ", pupilId=" + pupilId +
                ", topicUrl='" + topicUrl + '\'' +
                ", answerUrl='" + answerUrl + '\'' +
                ", textAnswer='" + textAnswer + '\'' +
                ", topicType='" + topicType + '\'' +
                ", knowledgePoint='" + knowledgePoint + '\'' +
                ", faultAnilysis='" + faultAnilysis + '\'' +
                ", importance='" + importance + '\'' +
                ", errorNum=" + errorNum +
                ", surmmarize='" + surmmarize + '\'' +
                ", subjectType='" + subjectType + '\'' +
                ", createTime=" + createTime +
                ", lastModify=" + lastModify +
                ", topicUploaded=" + topicUploaded +
                ", answerUploaded=" + answerUploaded +
                ", isParentTopic=" + isParentTopic +
                ", topicCategory='" + topicCategory + '\'' +
                ", topicSource='" + topicSource + '\'' +
                ", topicImg='" + topicImg + '\'' +
                ", answerImg='" + answerImg + '\'' +
                ", isDraft=" + isDraft +
                ", voiceMsgTime=" + voiceMsgTime +
                ", voiceMsgUrl='" + voiceMsgUrl + '\'' +
                ", topicTag='" + topicTag + '\'' +
                ", isLearn=" + isLearn +
                ", learnTime=" + learnTime +
                ", similarTopicCount=" + similarTopicCount +
                ", similarTopicCountForClass=" + similarTopicCountForClass +
                ", topicContext='" + topicContext + '\'' +
                ", similarTopicPupilsForClass='" + similarTopicPupilsForClass + '\'' +
                ", similarTopicPupils='" + similarTopicPupils + '\'' +
                ", similarTopicIdDetail='" + similarTopicIdDetail + '\'' +
                ", isabandon=" + isabandon +
                ", grade='" + grade + '\'' +
                ", stage='" + stage + '\'' +
                ", studyPlanNum=" + studyPlanNum +
                ", courseNum=" + courseNum +
                ", topicId=" + topicId +
                ", pupilName='" + pupilName + '\'' +
                ", pupilUsername='" + pupilUsername + '\'' +
                ", pupilHeaderPic='" + pupilHeaderPic + '\'' +
                ", addSpokenTime=" + addSpokenTime +
                ", addUrgentTime=" + addUrgentTime +
                '}';
    }
}
