/*
 * Holds one pupil's answer record for a practice question, extending BaseInfo. It stores int codes
 * for status, correction and question type and a question number. It also stores text and URL
 * forms of both the submitted answer and the standard answer, plus a creation time. Every accessor
 * shown stores or returns its field unchanged.
 */
package com.zennoza.teacher.common;

public class ExerciseInfo extends BaseInfo {
	
	private int practiceId;
	private int pupilId;
	private int status;
	/**
	 * isCorrected is an int here, whereas CreateTopicInfo.isCorrected is a public String, so
	 * values cannot pass between the two without conversion.
	 */
	private int isCorrected;
	private int questionType;
	private int questionNumber;
	private String textAnswer;
    private String answerUrl;
    private String stdAnswer;
    private String stdAnswerUrl;
	/**
	 * Returned raw by getCreateTime; no seconds-to-milliseconds check like the one in
	 * CreateTopicInfo.getCreateTime is applied, so the unit is whatever the caller set.
	 */
	private long createTime;

	public String getAnswerUrl() {
		return answerUrl;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getIsCorrected() {
		return isCorrected;
	}

	public int getPracticeId() {
		return practiceId;
	}

	public int getPupilId() {
		return pupilId;
	}

	public int getQuestionNumber() {
		return questionNumber;
	}

	public int getQuestionType() {
		return questionType;
	}

	public int getStatus() {
		return status;
	}

    public String getStdAnswer() {
        return stdAnswer;
    }

    public String getStdAnswerUrl() {
        return stdAnswerUrl;
    }

    public String getTextAnswer() {
		return textAnswer;
	}

	public void setAnswerUrl(String answerUrl) {
		this.answerUrl = answerUrl;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setIsCorrected(int isCorrected) {
		this.isCorrected = isCorrected;
	}

	public void setPracticeId(int practiceId) {
		this.practiceId = practiceId;
	}

	public void setPupilId(int pupilId) {
		this.pupilId = pupilId;
	}

	public void setQuestionNumber(int questionNumber) {
		this.questionNumber = questionNumber;
	}

	public void setQuestionType(int questionType) {
		this.questionType = questionType;
	}

	public void setStatus(int status) {
		this.status = status;
	}

    public void setStdAnswer(String stdAnswer) {
        this.stdAnswer = stdAnswer;
    }

    public void setStdAnswerUrl(String stdAnswerUrl) {
        this.stdAnswerUrl = stdAnswerUrl;
    }

    public void setTextAnswer(String textAnswer) {
		this.textAnswer = textAnswer;
	}

}
