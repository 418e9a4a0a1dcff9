/*
 * Serializable holder for a class schedule window: a start and end date, a start and end time, and
 * a period label, each with a plain getter and setter. All five values are Strings stored exactly
 * as given. Nothing parses them, enforces a format, or checks that the start comes before the end.
 */
package com.zennoza.teacher.common;

import java.io.Serializable;

/**
 * 类说明：时间区间
 */
public class TimePeriod implements Serializable {
    private String classStartDate; //开课周期-开始周期
    private String classEndDate;   //开课周期-结束周期
    private String period;
    private String classStartTime;
    private String classEndTime;
    public String getClassEndDate() {
        return classEndDate;
    }
    public String getClassEndTime() {
        return classEndTime;
    }
    public String getClassStartDate() {
        return classStartDate;
    }
    public String getClassStartTime() {
        return classStartTime;
    }
    public String getPeriod() {
        return period;
    }
    public void setClassEndDate(String classEndDate) {
        this.classEndDate = classEndDate;
    }
    public void setClassEndTime(String classEndTime) {
        this.classEndTime = classEndTime;
    }
    public void setClassStartDate(String classStartDate) {
        this.classStartDate = classStartDate;
    }
    public void setClassStartTime(String classStartTime) {
        this.classStartTime = classStartTime;
    }
    public void setPeriod(String period) {
        this.period = period;
    }
}
