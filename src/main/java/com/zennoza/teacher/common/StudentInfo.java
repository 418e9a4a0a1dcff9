/*
 * Serializable record of one student, with all fields public and mutable and no accessors. It
 * combines identity and contact data, the student's IM account, a UI selection flag and homework
 * details such as submission and feedback times, counts and topic list. StudentInfo2ImInfo reads
 * the account, avatar and names from it to present the student to the IM SDK.
 */
package com.zennoza.teacher.common;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: StudentInfo
 * @Description: 学生信息
 */
public class StudentInfo implements Serializable {
    /**
     * Because the id is fixed at 1L, instances serialized before a compatible field change still
     * deserialize, and any field added since then comes back at its default value.
     */
    private static final long serialVersionUID = 1L;
    public int pupilId;   // 学生id

    public String pupilUserName;  //账号
    public String realName;
    public String pupilHeaderPic;  // 学生头像
    /**
     * Can be null; StudentInfo2ImInfo checks for that before reading the account and falls back to
     * an empty string.
     */
    public ImUserInfo imUserInfo; //网易云信账号

    public boolean isChecked; // 是否选中此学生
    public int classId;  // 学生班级id
    public int loyalty;  // 学生热心值
    public String gender;// 性别
    public String grade; // 年级
    public String joinTime;
    public String pupilPhoneNumber;// 手机号
    //布置作业时用
    public Long submitTime; // 作业提交时间
    public Long teacherFeedbackTime;//作业反馈时间
    public String teacherFeedback;//作业老师反馈
    public String studentFeedback;//作业学生反馈
    public int studyplanCount;//学习计划数量
    public int microCourseCount;//微课数量
    public int newTopicCount;
    public List<CreateTopicInfo> topics;//作业内容

    public int topicId;
    public String schoolName;//学校名称
    public int score;
    public String account;
    public String remark;// 备注
    public float scoreReport;
    public long lastViewTime;//最后查看时间
    public String joinClassName;//加入的班级名称


    @Override
    public String toString() {
        // Null fields print as the text null, and imUserInfo is printed through its own toString.
        return "StudentInfo{" +
                "pupilId=" + pupilId +
                ", pupilUserName='" + pupilUserName + '\'' +
                ", realName='" + realName + '\'' +
                ", pupilHeaderPic='" + pupilHeaderPic + '\'' +
                ", imUserInfo=" + imUserInfo +
                ", isChecked=" + isChecked +
                ", classId=" + classId +
                ", loyalty=" + loyalty +
                ", gender='" + gender + '\'' +
                ", grade='" + grade + '\'' +
                ", joinTime='" + joinTime + '\'' +
                ", pupilPhoneNumber='" + pupilPhoneNumber + '\'' +
                ", submitTime=" + submitTime +
                ", teacherFeedbackTime=" + teacherFeedbackTime +
                ", teacherFeedback='" + teacherFeedback + '\'' +
                ", studentFeedback='" + studentFeedback + '\'' +
                ", studyplanCount=" + studyplanCount +
                ", microCourseCount=" + microCourseCount +
                ", topicId=" + topicId +
                ", schoolName='" + schoolName + '\'' +
                ", score=" + score +
                ", account='" + account + '\'' +
                ", remark='" + remark + '\'' +
                ", scoreReport=" + scoreReport +
                ", lastViewTime=" + lastViewTime +
                ", joinClassName=" + joinClassName +
                '}';
    }
}
