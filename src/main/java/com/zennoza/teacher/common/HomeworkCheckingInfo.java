/*
 * Serializable bean for one pupil's record against one homework, tying homework, pupil and teacher
 * ids to submit and correcting flags, counts and two timestamps. Each getter and setter passes its
 * value straight through with no checks.
 */
package com.zennoza.teacher.common;

import java.io.Serializable;

/**
 * Java serialization also writes pupilInfo, so a non-null StudentBean must itself be Serializable
 * or writing fails with NotSerializableException.
 */
public class HomeworkCheckingInfo implements Serializable {

	private boolean correcting;
	private long createTime;
	private int homeworkId;
	private int id;
	private int pupilId;
	/**
	 * Held by reference: the setter keeps the caller's object, so later changes to that object
	 * show through getPupilInfo.
	 */
	private StudentBean pupilInfo;
	private int rightNum;
	private boolean submit;
	private int submitNum;
	private int teacherId;
	private long updateTime;

	public boolean isCorrecting() {
		return correcting;
	}

	public void setCorrecting(boolean correcting) {
		this.correcting = correcting;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getHomeworkId() {
		return homeworkId;
	}

	public void setHomeworkId(int homeworkId) {
		this.homeworkId = homeworkId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPupilId() {
		return pupilId;
	}

	public void setPupilId(int pupilId) {
		this.pupilId = pupilId;
	}

	public StudentBean getPupilInfo() {
		return pupilInfo;
	}

	public void setPupilInfo(StudentBean pupilInfo) {
		this.pupilInfo = pupilInfo;
	}

	public int getRightNum() {
		return rightNum;
	}

	public void setRightNum(int rightNum) {
		this.rightNum = rightNum;
	}

	public boolean isSubmit() {
		return submit;
	}

	public void setSubmit(boolean submit) {
		this.submit = submit;
	}

	public int getSubmitNum() {
		return submitNum;
	}

	public void setSubmitNum(int submitNum) {
		this.submitNum = submitNum;
	}

	public int getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(int teacherId) {
		this.teacherId = teacherId;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
