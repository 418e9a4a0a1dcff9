/*
 * Holds one pupil's answer record for one homework topic, together with a nested bean carrying
 * that topic's own data, as Serializable plain objects. Each member is a private field reached
 * through a getter that returns it and a setter that overwrites it, with no checks, copying or
 * derived values. The outer object reaches the topic data only through topicInfo, and the two
 * objects share no fields. The answer status is an int whose meaning comes from the ANSERS_*
 * constants.
 */
package com.zennoza.teacher.common;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Java derives this class's serialVersionUID from its structure, so adding, removing or retyping a
 * field changes it, and streams written before the change then fail to read back.
 */
public class HomeworkPupilTopicInfo implements Serializable {
    /**
     * Answer status codes run from 0 to 4; a new object's int field starts at 0, so a status that
     * was never set reads as ANSERS_NO_ANSWER.
     */
    public static final int ANSERS_NO_ANSWER = 0;
    public static final int ANSERS_WRONG = 1;
    public static final int ANSERS_RIGHT = 2;
    public static final int ANSERS_UNCHECK= 3;
    public static final int ANSERS_FORCE_SUBMIT = 4;

    /** Marks values taken from the ANSERS_* constants. */
    @Retention( RetentionPolicy.SOURCE )
    public @interface HomeworkAnswerStatus {}

    /**
     * Expected to hold one ANSERS_* code, but setAnswerStatus stores any int, so a value such as 5
     * or -1 is kept and returned unchanged, and code comparing against the constants has to allow
     * for it.
     */
    private int answerStatus;
    private String answerUrl;
    private String correctingUrlForTeacher;
    private long createTime;
    private int homeworkId;
    private int id;
    private int pupilId;
    private int teacherId;
    private String textAnswer;
    private int topicId;
    /**
     * Null until setTopicInfo is called, and never filled from the outer fields: topicId and
     * topicInfo.getId() are separate values that nothing here keeps equal.
     */
    private TopicInfoBean topicInfo;
    private long updateTime;

    /**
     * SOURCE retention means the compiler discards this annotation, so it guides source-level
     * checks only and is absent at runtime.
     */
    @HomeworkAnswerStatus
    public int getAnswerStatus() {
        return answerStatus;
    }

    public String getAnswerUrl() {
        return answerUrl;
    }

    public String getCorrectingUrlForTeacher() {
        return correctingUrlForTeacher;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getHomeworkId() {
        return homeworkId;
    }

    public int getId() {
        return id;
    }

    public int getPupilId() {
        return pupilId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public String getTextAnswer() {
        return textAnswer;
    }

    public int getTopicId() {
        return topicId;
    }

    /**
     * Returns the stored reference itself, so edits made through it change this object's topic
     * data.
     */
    public TopicInfoBean getTopicInfo() {
        return topicInfo;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAnswerStatus(@HomeworkAnswerStatus int answerStatus) {
        this.answerStatus = answerStatus;
    }

    public void setAnswerUrl(String answerUrl) {
        this.answerUrl = answerUrl;
    }

    public void setCorrectingUrlForTeacher(String correctingUrlForTeacher) {
        this.correctingUrlForTeacher = correctingUrlForTeacher;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setHomeworkId(int homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPupilId(int pupilId) {
        this.pupilId = pupilId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public void setTextAnswer(String textAnswer) {
        this.textAnswer = textAnswer;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    /**
     * Keeps the caller's bean without copying it, so later edits to that bean show up here; null
     * is accepted and clears the link.
     */
    public void setTopicInfo(TopicInfoBean topicInfo) {
        this.topicInfo = topicInfo;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    /**
     * Being a static nested class, it holds no hidden reference to an outer instance and can be
     * built and serialized on its own. It must be Serializable because the outer class holds it in
     * topicInfo, and serializing the outer object would otherwise throw NotSerializableException.
     * Several fields share outer names (id, pupilId, teacherId, textAnswer, answerUrl,
     * createTime), but they are separate storage and are never synced.
     */
    public static class TopicInfoBean implements Serializable {

        /**
         * Declared as Object, so any value can be stored here. Serialization succeeds only when
         * the held value is null or Serializable, and the same holds for every Object-typed field
         * in this class.
         */
        private Object answerImg;
        private int answerUploaded;
        private String answerUrl;
        private long createTime;
        private int deleteFlag;
        private int errorNum;
        private Object faultAnilysis;
        private int id;
        private Object importance;
        private int isDraft;
        private int isLearn;
        private int isParentTopic;
        private int isabandon;
        private String knowledgePoint;
        private long lastModify;
        private long learnTime;
        private int pupilId;
        /**
         * Nothing derives similarTopicCount from similarTopicIdDetail, so the two agree only if
         * callers set both.
         */
        private int similarTopicCount;
        private int similarTopicCountForClass;
        private String similarTopicIdDetail;
        /**
         * similarTopicPupils is a String while its ForClass counterpart is an Object, so code
         * handling both needs a type check on the latter.
         */
        private String similarTopicPupils;
        private Object similarTopicPupilsForClass;
        private String subjectType;
        private String surmmarize;
        private int teacherId;
        private String textAnswer;
        private String topicCategory;
        private String topicContext;
        private Object topicImg;
        private String topicSource;
        private String topicTag;
        private Object topicType;
        private int topicUploaded;
        private String topicUrl;
        private String voiceMsgTime;
        private String voiceMsgUrl;

        public Object getAnswerImg() {
            return answerImg;
        }

        public int getAnswerUploaded() {
            return answerUploaded;
        }

        public String getAnswerUrl() {
            return answerUrl;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getDeleteFlag() {
            return deleteFlag;
        }

        public int getErrorNum() {
            return errorNum;
        }

        public Object getFaultAnilysis() {
            return faultAnilysis;
        }

        public int getId() {
            return id;
        }

        public Object getImportance() {
            return importance;
        }

        public int getIsDraft() {
            return isDraft;
        }

        public int getIsLearn() {
            return isLearn;
        }

        public int getIsParentTopic() {
            return isParentTopic;
        }

        public int getIsabandon() {
            return isabandon;
        }

        public String getKnowledgePoint() {
            return knowledgePoint;
        }

        public long getLastModify() {
            return lastModify;
        }

        public long getLearnTime() {
            return learnTime;
        }

        public int getPupilId() {
            return pupilId;
        }

        public int getSimilarTopicCount() {
            return similarTopicCount;
        }

        public int getSimilarTopicCountForClass() {
            return similarTopicCountForClass;
        }

        public String getSimilarTopicIdDetail() {
            return similarTopicIdDetail;
        }

        public String getSimilarTopicPupils() {
            return similarTopicPupils;
        }

        public Object getSimilarTopicPupilsForClass() {
            return similarTopicPupilsForClass;
        }

        public String getSubjectType() {
            return subjectType;
        }

        public String getSurmmarize() {
            return surmmarize;
        }

        public int getTeacherId() {
            return teacherId;
        }

        public String getTextAnswer() {
            return textAnswer;
        }

        public String getTopicCategory() {
            return topicCategory;
        }

        public String getTopicContext() {
            return topicContext;
        }

        public Object getTopicImg() {
            return topicImg;
        }

        public String getTopicSource() {
            return topicSource;
        }

        public String getTopicTag() {
            return topicTag;
        }

        public Object getTopicType() {
            return topicType;
        }

        public int getTopicUploaded() {
            return topicUploaded;
        }

        public String getTopicUrl() {
            return topicUrl;
        }

        public String getVoiceMsgTime() {
            return voiceMsgTime;
        }

        public String getVoiceMsgUrl() {
            return voiceMsgUrl;
        }

        /**
         * Stores any object, including null, without conversion, so readers of getAnswerImg must
         * cast to whatever runtime type was put in.
         */
        public void setAnswerImg(Object answerImg) {
            this.answerImg = answerImg;
        }

        public void setAnswerUploaded(int answerUploaded) {
            this.answerUploaded = answerUploaded;
        }

        public void setAnswerUrl(String answerUrl) {
            this.answerUrl = answerUrl;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDeleteFlag(int deleteFlag) {
            this.deleteFlag = deleteFlag;
        }

        public void setErrorNum(int errorNum) {
            this.errorNum = errorNum;
        }

        public void setFaultAnilysis(Object faultAnilysis) {
            this.faultAnilysis = faultAnilysis;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImportance(Object importance) {
            this.importance = importance;
        }

        public void setIsDraft(int isDraft) {
            this.isDraft = isDraft;
        }

        public void setIsLearn(int isLearn) {
            this.isLearn = isLearn;
        }

        public void setIsParentTopic(int isParentTopic) {
            this.isParentTopic = isParentTopic;
        }

        public void setIsabandon(int isabandon) {
            this.isabandon = isabandon;
        }

        public void setKnowledgePoint(String knowledgePoint) {
            this.knowledgePoint = knowledgePoint;
        }

        public void setLastModify(long lastModify) {
            this.lastModify = lastModify;
        }

        public void setLearnTime(long learnTime) {
            this.learnTime = learnTime;
        }

        public void setPupilId(int pupilId) {
            this.pupilId = pupilId;
        }

        public void setSimilarTopicCount(int similarTopicCount) {
            this.similarTopicCount = similarTopicCount;
        }

        public void setSimilarTopicCountForClass(int similarTopicCountForClass) {
            this.similarTopicCountForClass = similarTopicCountForClass;
        }

        public void setSimilarTopicIdDetail(String similarTopicIdDetail) {
            this.similarTopicIdDetail = similarTopicIdDetail;
        }

        public void setSimilarTopicPupils(String similarTopicPupils) {
            this.similarTopicPupils = similarTopicPupils;
        }

        public void setSimilarTopicPupilsForClass(Object similarTopicPupilsForClass) {
            this.similarTopicPupilsForClass = similarTopicPupilsForClass;
        }

        public void setSubjectType(String subjectType) {
            this.subjectType = subjectType;
        }

        public void setSurmmarize(String surmmarize) {
            this.surmmarize = surmmarize;
        }

        public void setTeacherId(int teacherId) {
            this.teacherId = teacherId;
        }

        public void setTextAnswer(String textAnswer) {
            this.textAnswer = textAnswer;
        }

        public void setTopicCategory(String topicCategory) {
            this.topicCategory = topicCategory;
        }

        public void setTopicContext(String topicContext) {
            this.topicContext = topicContext;
        }

        public void setTopicImg(Object topicImg) {
            this.topicImg = topicImg;
        }

        public void setTopicSource(String topicSource) {
            this.topicSource = topicSource;
        }

        public void setTopicTag(String topicTag) {
            this.topicTag = topicTag;
        }

        /**
         * The value is compared by its exact runtime class: an Integer 1 stored here is not equal
         * to a Long 1, so matching topic types depends on callers using one type.
         */
        public void setTopicType(Object topicType) {
            this.topicType = topicType;
        }

        public void setTopicUploaded(int topicUploaded) {
            this.topicUploaded = topicUploaded;
        }

        public void setTopicUrl(String topicUrl) {
            this.topicUrl = topicUrl;
        }

        /**
         * Kept as a String rather than a number, so any parsing or arithmetic on the voice message
         * time is left to callers.
         */
        public void setVoiceMsgTime(String voiceMsgTime) {
            this.voiceMsgTime = voiceMsgTime;
        }

        public void setVoiceMsgUrl(String voiceMsgUrl) {
            this.voiceMsgUrl = voiceMsgUrl;
        }
    }

}
