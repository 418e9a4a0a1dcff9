/*
 * Serializable record of one pupil's result in one exam: pupil id, name and picture, exam id and
 * name, a score, a remark and a creation time. Unlike CreateTopicInfo.getCreateTime, getCreateTime
 * here returns the stored long unchanged, with no seconds-to-milliseconds rescaling, so callers
 * mixing the two must convert themselves.
 */
package com.zennoza.teacher.common;

import java.io.Serializable;

public class ExamInfo implements Serializable {
    private int pupilId;
    private String pupilHeaderPic;
    private String pupilName;
    private int examId;
    private String examName;
    /**
     * Kept as text, so a caller that compares or sorts scores numerically has to parse them first
     * and handle null or non-numeric strings.
     */
    private String score;
    private String remark;
    private long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public int getExamId() {
        return examId;
    }

    public String getExamName() {
        return examName;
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

    public String getScore() {
        return score;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public void setExamName(String examName) {
        this.examName = examName;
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

    public void setScore(String score) {
        this.score = score;
    }
}
