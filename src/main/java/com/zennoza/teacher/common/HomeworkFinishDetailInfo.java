/*
 * Serializable bean for one homework topic's result, holding the topic's text, answer, analysis
 * and media links together with the lists of pupils who answered right and wrong. Each private
 * field has a getter and setter that pass the value straight through, with no checks or copies.
 * Three fields are typed Object, and the two pupil lists hold StudentBean, so serializing an
 * instance also walks into those values.
 */
package com.zennoza.teacher.common;

import java.io.Serializable;
import java.util.List;

/**
 * 作业完成情况，答错和答对的学生的详情
 *
 */
public class HomeworkFinishDetailInfo implements Serializable{

	/**
	 * Typed Object, so any value can be stored; callers must test its runtime type before use, and
	 * Java serialization fails with NotSerializableException if it holds a non-serializable
	 * object.
	 */
	private Object answerImg;
	private int answerUploaded;
	private String answerUrl;
	private long createTime;
	private int deleteFlag;
	/**
	 * errorNum is a plain int; no code here ties it to the size of wrongPupils or rigthPupils.
	 */
	private int errorNum;
	private String faultAnilysis;
	private int id;
	private String importance;
	/**
	 * isDraft, isLearn, isParentTopic and isabandon are ints, not booleans; this class gives no
	 * meaning to their values and returns any int it was given.
	 */
	private int isDraft;
	private int isLearn;
	private int isParentTopic;
	private int isabandon;
	private String knowledgePoint;
	/**
	 * lastModify and learnTime, like createTime, are longs stored as given; nothing here converts
	 * or compares them.
	 */
	private long lastModify;
	private long learnTime;
	private int pupilId;
	private int similarTopicCount;
	private int similarTopicCountForClass;
	/**
	 * similarTopicIdDetail and similarTopicPupils are single Strings; any list packed inside them
	 * is left for callers to split.
	 */
	private String similarTopicIdDetail;
	private String similarTopicPupils;
	/**
	 * Declared Object while similarTopicPupils is a String, so the two can carry different shapes;
	 * the getter returns it uncast.
	 */
	private Object similarTopicPupilsForClass;
	private String subjectType;
	private String surmmarize;
	private int teacherId;
	private String textAnswer;
	private String topicCategory;
	private String topicContext;
	/**
	 * Typed Object like answerImg, with the same need to test the runtime type and the same
	 * serialization rule.
	 */
	private Object topicImg;
	private String topicSource;
	private String topicTag;
	private String topicType;
	private int topicUploaded;
	private String topicUrl;
	/**
	 * voiceMsgTime is a String, not a number, so any arithmetic on it needs parsing by the caller.
	 */
	private String voiceMsgTime;
	private String voiceMsgUrl;
	/**
	 * Both lists are stored by reference and are null until set; changes a caller makes to a list
	 * after passing it in show through the getters, and serialization writes each StudentBean
	 * element.
	 */
	private List<StudentBean> rigthPupils;
	private List<StudentBean> wrongPupils;

	public Object getAnswerImg() {
		return answerImg;
	}

	public void setAnswerImg(Object answerImg) {
		this.answerImg = answerImg;
	}

	public int getAnswerUploaded() {
		return answerUploaded;
	}

	public void setAnswerUploaded(int answerUploaded) {
		this.answerUploaded = answerUploaded;
	}

	public String getAnswerUrl() {
		return answerUrl;
	}

	public void setAnswerUrl(String answerUrl) {
		this.answerUrl = answerUrl;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(int deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public int getErrorNum() {
		return errorNum;
	}

	public void setErrorNum(int errorNum) {
		this.errorNum = errorNum;
	}

	public String getFaultAnilysis() {
		return faultAnilysis;
	}

	public void setFaultAnilysis(String faultAnilysis) {
		this.faultAnilysis = faultAnilysis;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImportance() {
		return importance;
	}

	public void setImportance(String importance) {
		this.importance = importance;
	}

	public int getIsDraft() {
		return isDraft;
	}

	public void setIsDraft(int isDraft) {
		this.isDraft = isDraft;
	}

	public int getIsLearn() {
		return isLearn;
	}

	public void setIsLearn(int isLearn) {
		this.isLearn = isLearn;
	}

	public int getIsParentTopic() {
		return isParentTopic;
	}

	public void setIsParentTopic(int isParentTopic) {
		this.isParentTopic = isParentTopic;
	}

	public int getIsabandon() {
		return isabandon;
	}

	public void setIsabandon(int isabandon) {
		this.isabandon = isabandon;
	}

	public String getKnowledgePoint() {
		return knowledgePoint;
	}

	public void setKnowledgePoint(String knowledgePoint) {
		this.knowledgePoint = knowledgePoint;
	}

	public long getLastModify() {
		return lastModify;
	}

	public void setLastModify(long lastModify) {
		this.lastModify = lastModify;
	}

	public long getLearnTime() {
		return learnTime;
	}

	public void setLearnTime(long learnTime) {
		this.learnTime = learnTime;
	}

	public int getPupilId() {
		return pupilId;
	}

	public void setPupilId(int pupilId) {
		this.pupilId = pupilId;
	}

	public int getSimilarTopicCount() {
		return similarTopicCount;
	}

	public void setSimilarTopicCount(int similarTopicCount) {
		this.similarTopicCount = similarTopicCount;
	}

	public int getSimilarTopicCountForClass() {
		return similarTopicCountForClass;
	}

	public void setSimilarTopicCountForClass(int similarTopicCountForClass) {
		this.similarTopicCountForClass = similarTopicCountForClass;
	}

	public String getSimilarTopicIdDetail() {
		return similarTopicIdDetail;
	}

	public void setSimilarTopicIdDetail(String similarTopicIdDetail) {
		this.similarTopicIdDetail = similarTopicIdDetail;
	}

	public String getSimilarTopicPupils() {
		return similarTopicPupils;
	}

	public void setSimilarTopicPupils(String similarTopicPupils) {
		this.similarTopicPupils = similarTopicPupils;
	}

	public Object getSimilarTopicPupilsForClass() {
		return similarTopicPupilsForClass;
	}

	public void setSimilarTopicPupilsForClass(Object similarTopicPupilsForClass) {
		this.similarTopicPupilsForClass = similarTopicPupilsForClass;
	}

	public String getSubjectType() {
		return subjectType;
	}

	public void setSubjectType(String subjectType) {
		this.subjectType = subjectType;
	}

	public String getSurmmarize() {
		return surmmarize;
	}

	public void setSurmmarize(String surmmarize) {
		this.surmmarize = surmmarize;
	}

	public int getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(int teacherId) {
		this.teacherId = teacherId;
	}

	public String getTextAnswer() {
		return textAnswer;
	}

	public void setTextAnswer(String textAnswer) {
		this.textAnswer = textAnswer;
	}

	public String getTopicCategory() {
		return topicCategory;
	}

	public void setTopicCategory(String topicCategory) {
		this.topicCategory = topicCategory;
	}

	public String getTopicContext() {
		return topicContext;
	}

	public void setTopicContext(String topicContext) {
		this.topicContext = topicContext;
	}

	public Object getTopicImg() {
		return topicImg;
	}

	public void setTopicImg(Object topicImg) {
		this.topicImg = topicImg;
	}

	public String getTopicSource() {
		return topicSource;
	}

	public void setTopicSource(String topicSource) {
		this.topicSource = topicSource;
	}

	public String getTopicTag() {
		return topicTag;
	}

	public void setTopicTag(String topicTag) {
		this.topicTag = topicTag;
	}

	public String getTopicType() {
		return topicType;
	}

	public void setTopicType(String topicType) {
		this.topicType = topicType;
	}

	public int getTopicUploaded() {
		return topicUploaded;
	}

	public void setTopicUploaded(int topicUploaded) {
		this.topicUploaded = topicUploaded;
	}

	public String getTopicUrl() {
		return topicUrl;
	}

	public void setTopicUrl(String topicUrl) {
		this.topicUrl = topicUrl;
	}

	public String getVoiceMsgTime() {
		return voiceMsgTime;
	}

	public void setVoiceMsgTime(String voiceMsgTime) {
		this.voiceMsgTime = voiceMsgTime;
	}

	public String getVoiceMsgUrl() {
		return voiceMsgUrl;
	}

	public void setVoiceMsgUrl(String voiceMsgUrl) {
		this.voiceMsgUrl = voiceMsgUrl;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to or removing from it changes this
	 * object's contents.
	 */
	public List<StudentBean> getRigthPupils() {
		return rigthPupils;
	}

	public void setRigthPupils(List<StudentBean> rigthPupils) {
		this.rigthPupils = rigthPupils;
	}

	public List<StudentBean> getWrongPupils() {
		return wrongPupils;
	}

	public void setWrongPupils(List<StudentBean> wrongPupils) {
		this.wrongPupils = wrongPupils;
	}
}
