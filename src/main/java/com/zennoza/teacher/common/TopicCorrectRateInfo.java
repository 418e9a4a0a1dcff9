/*
 * Holds correction statistics for one question: question number, standard answer, topic id and
 * type, and the counts of incorrect and corrected answers. The class stores these numbers but
 * calculates no rate from them.
 */
package com.zennoza.teacher.common;

import java.io.Serializable;

/**
 * 类说明：习题正确率
 */
public class TopicCorrectRateInfo implements Serializable {
    /**
     * questionNumber and stdAnswer are public fields with no accessors, unlike the private fields
     * below.
     */
    public String questionNumber; // 题号
    public String stdAnswer; // 标准答案
    private int InCorrectNum; // 错误人数
    private int topicId; // 题目id
    private int correctingNum; // 批改人数
    private String questionType; // 题目类型
    private boolean toBeCorrect; // 是否批改

    public TopicCorrectRateInfo() {
        super();
    }

    /**
     * Sets only the two counts and the topic id. questionType stays null and toBeCorrect stays
     * false until their setters run.
     */
    public TopicCorrectRateInfo(int inCorrectNum, int topicId, int correctingNum) {
        super();
        InCorrectNum = inCorrectNum;
        this.topicId = topicId;
        this.correctingNum = correctingNum;
    }

    public int getCorrectingNum() {
        return correctingNum;
    }

    public int getInCorrectNum() {
        return InCorrectNum;
    }

    public String getQuestionType() {
        return questionType;
    }

    public int getTopicId() {
        return topicId;
    }

    public boolean isToBeCorrect() {
        return toBeCorrect;
    }

    public void setCorrectingNum(int correctingNum) {
        this.correctingNum = correctingNum;
    }

    public void setInCorrectNum(int inCorrectNum) {
        InCorrectNum = inCorrectNum;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public void setToBeCorrect(boolean toBeCorrect) {
        this.toBeCorrect = toBeCorrect;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    @Override
    public String toString() {
        // Prints every field, including the two public ones.
        return "TopicCorrectRateInfo{" +
                "questionNumber='" + questionNumber + '\'' +
                ", stdAnswer='" + stdAnswer + '\'' +
                ", InCorrectNum=" + InCorrectNum +
                ", topicId=" + topicId +
                ", correctingNum=" + correctingNum +
                ", questionType='" + questionType + '\'' +
                ", toBeCorrect=" + toBeCorrect +
                '}';
    }
}
