/*
 * Serializable bean for one pupil's row in a report, with a getter and setter for each field and a
 * toString that prints all seven fields. The fields are the pupil's id, name and header picture, a
 * grade text, a remark, a numeric score, and whether the report has been sent.
 */
package com.zennoza.teacher.common;

import java.io.Serializable;

public class ReportPupilInfo implements Serializable{
    private boolean hasSendReport;
    private int pupilId;
    private String grade;
    private String pupilHeaderPic;
    private String pupilName;
    private String remark;
    /**
     * Stored as a float, separately from the grade string, so the numeric score and the grade
     * label are kept independently.
     */
    private float score;

    public String getGrade() {
        return grade;
    }

    public String getPupilHeaderPic() {
        return pupilHeaderPic;
    }

    public int getPupilId() {
        return pupilId;
    }

    public String getPupilName() {
        return pupilName;
    }

    public String getRemark() {
        return remark;
    }

    public float getScore() {
        return score;
    }

    /**
     * The boolean getter takes the is prefix, so under JavaBeans naming the property is seen as
     * hasSendReport.
     */
    public boolean isHasSendReport() {
        return hasSendReport;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setHasSendReport(boolean hasSendReport) {
        this.hasSendReport = hasSendReport;
    }

    public void setPupilHeaderPic(String pupilHeaderPic) {
        this.pupilHeaderPic = pupilHeaderPic;
    }

    public void setPupilId(int pupilId) {
        this.pupilId = pupilId;
    }

    public void setPupilName(String pupilName) {
        this.pupilName = pupilName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setScore(float score) {
        this.score = score;
    }

    /**
     * Prints every field, with score in float form; for example, 87.5 appears as score=87.5.
     */
    @Override
    public String toString() {
        return "ReportPupilInfo{" +
                "hasSendReport=" + hasSendReport +
                ", pupilId=" + pupilId +
                ", grade='" + grade + '\'' +
                ", pupilHeaderPic='" + pupilHeaderPic + '\'' +
                ", pupilName='" + pupilName + '\'' +
                ", remark='" + remark + '\'' +
                ", score=" + score +
                '}';
    }
}
