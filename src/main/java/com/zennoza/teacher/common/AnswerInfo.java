/*
 * Holds a teacher's answering statistics: lifetime and current-month totals for answer count,
 * answer time and evaluation value, plus a concernedSubjects string and create and update times.
 * Private fields have plain getters and setters with no checks. The row id is not declared here;
 * it is read and written through the id field inherited from BaseInfo.
 */
package com.zennoza.teacher.common;

public class AnswerInfo extends BaseInfo {

    private long createTime;
    private long updateTime;
    private int teacherId;
    private String concernedSubjects;
    private int answerTotalTime;
    private int answerAmount;
    /**
     * The month counters sit beside the lifetime ones, but nothing here adds one into the other;
     * each holds only what its setter was given.
     */
    private int answerAmountThisMonth;
    private int answerTimeThisMonth;
    private int totalEvalValueThisMonth;
    private int totalEvalValue;

    public int getAnswerAmount() {
        return answerAmount;
    }

    public int getAnswerAmountThisMonth() {
        return answerAmountThisMonth;
    }

    public int getAnswerTimeThisMonth() {
        return answerTimeThisMonth;
    }

    public int getAnswerTotalTime() {
        return answerTotalTime;
    }

    public String getConcernedSubjects() {
        return concernedSubjects;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Reads the inherited id field and returns it as a long.
     */
    public long getId() {
        return id;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public int getTotalEvalValue() {
        return totalEvalValue;
    }

    public int getTotalEvalValueThisMonth() {
        return totalEvalValueThisMonth;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAnswerAmount(int answerAmount) {
        this.answerAmount = answerAmount;
    }

    public void setAnswerAmountThisMonth(int answerAmountThisMonth) {
        this.answerAmountThisMonth = answerAmountThisMonth;
    }

    public void setAnswerTimeThisMonth(int answerTimeThisMonth) {
        this.answerTimeThisMonth = answerTimeThisMonth;
    }

    public void setAnswerTotalTime(int answerTotalTime) {
        this.answerTotalTime = answerTotalTime;
    }

    public void setConcernedSubjects(String concernedSubjects) {
        this.concernedSubjects = concernedSubjects;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * The setter for id is named setIdX and takes an int; getId hands the stored value back as a
     * long, so setting 7 reads back as 7L.
     */
    public void setIdX(int id) {
        this.id = id;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public void setTotalEvalValue(int totalEvalValue) {
        this.totalEvalValue = totalEvalValue;
    }

    public void setTotalEvalValueThisMonth(int totalEvalValueThisMonth) {
        this.totalEvalValueThisMonth = totalEvalValueThisMonth;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Lists eight fields; id and the two totalEvalValue fields do not appear in the text.
     */
    @Override
    public String toString() {
        return "AnswerInfo{" +
                "createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", teacherId=" + teacherId +
                ", concernedSubjects='" + concernedSubjects + '\'' +
                ", answerTotalTime=" + answerTotalTime +
                ", answerAmount=" + answerAmount +
                ", answerAmountThisMonth=" + answerAmountThisMonth +
                ", answerTimeThisMonth=" + answerTimeThisMonth +
                '}';
    }
}
