/*
 * Holds the answer statistics for one question: its number, a type code, the standard answer, and
 * a list of answers each with a count. The type and correction-status codes are strings, so they
 * must be compared as text, for example with equals, not as numbers.
 */
package com.zennoza.teacher.common;

import java.io.Serializable;
import java.util.List;

public class ClassPracticesRateInfo implements Serializable {
    public static final String TOPIC_TYPE_CHOICE = "0";//选择
    /**
     * Any type other than choice uses this code.
     */
    public static final String TOPIC_TYPE_OTHER = "1";

    public static final String CORRECTED_STATUS_WAIT_CHECKT = "0";//待批改
    public static final String CORRECTED_STATUS_WRONG = "1";//错
    public static final String CORRECTED_STATUS_RIGHT = "2";//对

    private String questionNumber;
    private String questionType;
    private String stdAnswer;

    /**
     * Returns null until setAnswers() is called. It returns the stored list itself, so changes to
     * it show in this object.
     */
    public List<AnswersBean> getAnswers() {
        return answers;
    }

    private List<AnswersBean> answers;

    public String getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(String questionNumber) {
        this.questionNumber = questionNumber;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getStdAnswer() {
        return stdAnswer;
    }

    public void setStdAnswer(String stdAnswer) {
        this.stdAnswer = stdAnswer;
    }

    public void setAnswers(List<AnswersBean> answers) {
        this.answers = answers;
    }


    /**
     * Must be Serializable too, because serializing the outer object also serializes every element
     * of its answers list.
     */
    public static class AnswersBean implements Serializable {

        /**
         * Starts at 0 and textAnswer at null on a new bean.
         */
        private int count;
        private String textAnswer;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getTextAnswer() {
            return textAnswer;
        }

        public void setTextAnswer(String textAnswer) {
            this.textAnswer = textAnswer;
        }

        @Override
        public String toString() {
            return "AnswersBean{" +
                    "count=" + count +
                    ", textAnswer='" + textAnswer + '\'' +
                    '}';
        }
    }
}
