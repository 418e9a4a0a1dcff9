/*
 * Holds one month's answering summary, keyed by year and month, with answer count, answer time and
 * total value, through plain getters and setters.
 */
package com.zennoza.teacher.common;

public class AnswerRecordInfo extends BaseInfo {
    
    private int answerAmount;
    /**
     * ItemAnswerRecordBinding splits this value with /60 and %60, reading it as seconds, so 125
     * shows as 2 minutes and 5 seconds.
     */
    private int answerTime;
    private int totalValue;
    private int month;
    private int year;
    
    public int getAnswerAmount() {
        return answerAmount;
    }

    public int getAnswerTime() {
        return answerTime;
    }
    
    public int getMonth() {
        return month;
    }

    public int getTotalValue() {
        return totalValue;
    }

    public int getYear() {
        return year;
    }
    
    public void setAnswerAmount(int answerAmount) {
        this.answerAmount = answerAmount;
    }

    public void setAnswerTime(int answerTime) {
        this.answerTime = answerTime;
    }

    public void setMonth(int month) {
        this.month = month;
    }
    
    public void setTotalValue(int totalValue) {
        this.totalValue = totalValue;
    }
    
    public void setYear(int year) {
        this.year = year;
    }
}
