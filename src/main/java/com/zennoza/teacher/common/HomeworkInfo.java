/*
 * Serializable bean for one homework assignment: ids, subject, grade, class id, several counts, a
 * closing time and a nested ClassInfoBean with class details. Most fields are private with
 * pass-through getters and setters, but topicInfo and tempReceiverIds are public and used
 * directly. ClassInfoBean is a static nested class of the same plain form, so it can be built and
 * serialized without an outer HomeworkInfo. toString prints every field of the outer class, the
 * two public ones first.
 */
package com.zennoza.teacher.common;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization walks every non-transient field, so a non-null classInfo and each
 * CreateTopicInfo in topicInfo must be Serializable too, or writing fails with
 * NotSerializableException.
 */
public class HomeworkInfo implements Serializable{

    private int id;
    private long createTime;
    private long updateTime;
    private int teacherId;
    private String allTopics;
    private int grade;
    private String subjectName;
    private int schoolId;
    /**
     * Field and accessors spell it classID, while ClassInfoBean keeps its own id; the class id can
     * thus be held twice, and no code here keeps the two equal.
     */
    private int classID;
    /**
     * homeWorkNum, receiveNum, sendNum, correctingNum and submitNum are independent ints; no
     * setter checks one against another, so submitNum can be stored above sendNum.
     */
    private int homeWorkNum;
    private String homeWorkDes;
    private String homeWorkName;
    private int receiveNum;
    private int sendNum;
    private int correctingNum;
    /**
     * closingDate is a long stored unchanged; this class never compares it with createTime or the
     * current time.
     */
    private long closingDate;
    private ClassInfoBean classInfo;
    private int submitNum;

    /**
     * Public and outside the getter and setter pattern; it starts null, and toString prints it
     * through List.toString, which calls each CreateTopicInfo's toString.
     */
    public List<CreateTopicInfo> topicInfo; // 作业里面的题目列表
    /**
     * A single String, not a list, so several ids must be packed into it by the caller; this class
     * never reads or splits it.
     */
    public String tempReceiverIds; // 发送作业时收件人id

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public String getAllTopics() {
        return allTopics;
    }

    public void setAllTopics(String allTopics) {
        this.allTopics = allTopics;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public int getClassID() {
        return classID;
    }

    public void setClassID(int classID) {
        this.classID = classID;
    }

    public int getHomeWorkNum() {
        return homeWorkNum;
    }

    public void setHomeWorkNum(int homeWorkNum) {
        this.homeWorkNum = homeWorkNum;
    }

    public String getHomeWorkDes() {
        return homeWorkDes;
    }

    public void setHomeWorkDes(String homeWorkDes) {
        this.homeWorkDes = homeWorkDes;
    }

    public String getHomeWorkName() {
        return homeWorkName;
    }

    public void setHomeWorkName(String homeWorkName) {
        this.homeWorkName = homeWorkName;
    }

    public int getReceiveNum() {
        return receiveNum;
    }

    public void setReceiveNum(int receiveNum) {
        this.receiveNum = receiveNum;
    }

    public int getSendNum() {
        return sendNum;
    }

    public void setSendNum(int sendNum) {
        this.sendNum = sendNum;
    }

    public int getCorrectingNum() {
        return correctingNum;
    }

    public void setCorrectingNum(int correctingNum) {
        this.correctingNum = correctingNum;
    }

    public long getClosingDate() {
        return closingDate;
    }

    public void setClosingDate(long closingDate) {
        this.closingDate = closingDate;
    }

    public ClassInfoBean getClassInfo() {
        return classInfo;
    }

    /**
     * Stores the caller's ClassInfoBean by reference, so edits made through getClassInfo also
     * change what this homework holds.
     */
    public void setClassInfo(ClassInfoBean classInfo) {
        this.classInfo = classInfo;
    }

    public int getSubmitNum() {
        return submitNum;
    }

    public void setSubmitNum(int submitNum) {
        this.submitNum = submitNum;
    }

    /**
     * Static, so it needs no outer HomeworkInfo instance; it implements Serializable separately
     * because serializing a HomeworkInfo also writes classInfo.
     */
    public static class ClassInfoBean implements Serializable{

        private String address;
        private int campusId;
        private String classOver;
        private String classType;
        private String courseIds;
        private String cover;
        private long createTime;
        private int createUserId;
        private String createUserType;
        private String description;
        /**
         * flag, like classOver, classType and openCourseStatus, is stored as given; this code
         * defines no set of allowed values for them.
         */
        private int flag;
        private int gradeId;
        private int id;
        private String name;
        private String openCourseStatus;
        private int schoolId;
        private int teamId;
        private String tel;
        /**
         * These timestamps belong to the class record and are separate from the outer homework's
         * createTime and updateTime.
         */
        private long updateTime;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getCampusId() {
            return campusId;
        }

        public void setCampusId(int campusId) {
            this.campusId = campusId;
        }

        public String getClassOver() {
            return classOver;
        }

        public void setClassOver(String classOver) {
            this.classOver = classOver;
        }

        public String getClassType() {
            return classType;
        }

        public void setClassType(String classType) {
            this.classType = classType;
        }

        public String getCourseIds() {
            return courseIds;
        }

        public void setCourseIds(String courseIds) {
            this.courseIds = courseIds;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getCreateUserId() {
            return createUserId;
        }

        public void setCreateUserId(int createUserId) {
            this.createUserId = createUserId;
        }

        public String getCreateUserType() {
            return createUserType;
        }

        public void setCreateUserType(String createUserType) {
            this.createUserType = createUserType;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public int getGradeId() {
            return gradeId;
        }

        public void setGradeId(int gradeId) {
            this.gradeId = gradeId;
        }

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

        public String getOpenCourseStatus() {
            return openCourseStatus;
        }

        public void setOpenCourseStatus(String openCourseStatus) {
            this.openCourseStatus = openCourseStatus;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }

        public int getTeamId() {
            return teamId;
        }

        public void setTeamId(int teamId) {
            this.teamId = teamId;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }

    /**
     * Prints topicInfo and tempReceiverIds first, then the private fields in declaration order;
     * String fields are wrapped in single quotes, so a null name prints as 'null'.
     */
    @Override
    public String toString() {
        // String concatenation turns null values into the text null, so toString works before any
        // setter runs; ClassInfoBean does not override toString, so classInfo prints as its class
        // name, @ and a hex hash code.
        return "HomeworkInfo{" +
                "topicInfo=" + topicInfo +
                ", tempReceiverIds='" + tempReceiverIds + '\'' +
                ", id=" + id +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", teacherId=" + teacherId +
                ", allTopics='" + allTopics + '\'' +
                ", grade=" + grade +
                ", subjectName='" + subjectName + '\'' +
                ", schoolId=" + schoolId +
                ", classID=" + classID +
                ", homeWorkNum=" + homeWorkNum +
                ", homeWorkDes='" + homeWorkDes + '\'' +
                ", homeWorkName='" + homeWorkName + '\'' +
                ", receiveNum=" + receiveNum +
                ", sendNum=" + sendNum +
                ", correctingNum=" + correctingNum +
                ", closingDate=" + closingDate +
                ", classInfo=" + classInfo +
                ", submitNum=" + submitNum +
                '}';
    }
}
