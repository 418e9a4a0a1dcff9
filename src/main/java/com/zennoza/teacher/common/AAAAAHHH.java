/*
 * Holds one homework assignment's data: its ids for itself, class, school and teacher, plus name,
 * description, subject, grade, timing values and the counts of sent, received, submitted and
 * being-corrected work. Every private field has a plain getter and setter with no checks.
 * tempReceiverIds and topicInfos are public fields with no accessors. Instances are Serializable,
 * so the whole record can be written to a stream or Bundle as one object.
 */
package com.zennoza.teacher.common;

import java.io.Serializable;
import java.util.List;

public class AAAAAHHH implements Serializable {
	private String allTopics;
	private int classID;
	/**
	 * closingDate, createTime and updateTime are stored as long values exactly as set, with no
	 * date conversion here.
	 */
	private long closingDate;
	/**
	 * The four counts correctingNum, receiveNum, sendNum and submitNum are independent ints; no
	 * setter checks one against another or against zero.
	 */
	private int correctingNum;
	private long createTime;
	private int grade;
	private String homeWorkDes;
	private String homeWorkName;
	private int homeWorkNum;
	private int id;
	private int receiveNum;
	private int schoolId;
	private int sendNum;
	private String subjectName; // 学科
	private int submitNum;
	private int teacherId;
	public String tempReceiverIds;
	private long updateTime;
	/**
	 * Java serialization writes this list with the rest, so the list and each CreateTopicInfo in
	 * it must be serializable or writing fails with NotSerializableException.
	 */
	public List<CreateTopicInfo> topicInfos;

	public String getAllTopics() {
		return allTopics;
	}

	public int getClassID() {
		return classID;
	}

	public long getClosingDate() {
		return closingDate;
	}

	public int getCorrectingNum() {
		return correctingNum;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getGrade() {
		return grade;
	}

	public String getHomeWorkDes() {
		return homeWorkDes;
	}

	public String getHomeWorkName() {
		return homeWorkName;
	}

	public int getHomeWorkNum() {
		return homeWorkNum;
	}

	public int getId() {
		return id;
	}

	public int getReceiveNum() {
		return receiveNum;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public int getSendNum() {
		return sendNum;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public int getSubmitNum() {
		return submitNum;
	}

	public int getTeacherId() {
		return teacherId;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setAllTopics(String allTopics) {
		this.allTopics = allTopics;
	}

	public void setClassID(int classID) {
		this.classID = classID;
	}

	public void setClosingDate(long closingDate) {
		this.closingDate = closingDate;
	}

	public void setCorrectingNum(int correctingNum) {
		this.correctingNum = correctingNum;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setHomeWorkDes(String homeWorkDes) {
		this.homeWorkDes = homeWorkDes;
	}

	public void setHomeWorkName(String homeWorkName) {
		this.homeWorkName = homeWorkName;
	}

	public void setHomeWorkNum(int homeWorkNum) {
		this.homeWorkNum = homeWorkNum;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setReceiveNum(int receiveNum) {
		this.receiveNum = receiveNum;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public void setSendNum(int sendNum) {
		this.sendNum = sendNum;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public void setSubmitNum(int submitNum) {
		this.submitNum = submitNum;
	}

	public void setTeacherId(int teacherId) {
		this.teacherId = teacherId;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
