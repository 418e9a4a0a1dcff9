/*
 * Serializable bean for one class in a report: its id, name and subject, plus the list of
 * ReportPupilInfo rows for its pupils, with plain getters and setters.
 */
package com.zennoza.teacher.common;

import java.io.Serializable;
import java.util.List;

public class ReportItemInfo implements Serializable{

    /**
     * 班级id
     */
    private int classId;
    /**
     * 班级name
     */
    private String className;
    /**
     * 学科名称
     */
    private String subjectName;
    /**
     * 学生名单以及成绩
     */
    private List<ReportPupilInfo> pupils;

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public List<ReportPupilInfo> getPupils() {
        return pupils;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Stores the caller's list as is; its ReportPupilInfo elements implement Serializable, as Java
     * serialization of this object requires of them.
     */
    public void setPupils(List<ReportPupilInfo> pupils) {
        this.pupils = pupils;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * Leaves pupils out and prints only the class id, class name and subject name.
     */
    @Override
    public String toString() {
        return "ReportItemInfo{" +
                "classId=" + classId +
                ", className='" + className + '\'' +
                ", subjectName='" + subjectName + '\'' +
                '}';
    }
}
