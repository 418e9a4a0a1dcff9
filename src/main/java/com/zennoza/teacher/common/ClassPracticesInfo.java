/*
 * A bean holding eight private fields, each with a plain getter and setter and no logic.
 * Implementing Serializable lets a whole practice travel as an Intent extra.
 */
package com.zennoza.teacher.common;

import java.io.Serializable;

/**
 * One class practice (exercise) as the practice list and the exercise message carry it. status is
 * 0 ongoing, 1 waiting to publish, 2 waiting for correction, 3 finished; updateTime is epoch
 * milliseconds.
 */
public class ClassPracticesInfo implements Serializable {

    /**
     * 0 until set.
     */
    private int id;
    private String name;
    private String className;
    private String schoolName;
    /**
     * Any int is accepted. The four meanings are not enforced by the setter.
     */
    private int status;
    /**
     * Kept as a String exactly as given and never parsed here.
     */
    private String accuracy;
    /**
     * A long, because epoch milliseconds overflow an int.
     */
    private long updateTime;
    private String msg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
