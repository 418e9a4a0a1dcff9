/*
 * Bean for a small course: its class, grade, subject, teacher, start time, periods, status, media
 * paths, school, charge and goods data. Most fields are private with a getter and setter, while
 * the teacher profile, school name, password and price fields are public and have no accessors.
 * status is a plain String, and the three STATUS_ constants are the values this class names for
 * it. toString prints most fields and masks the password.
 */
package com.zennoza.teacher.common;

import java.util.List;

public class SmallCourse extends BaseInfo {
    public static final String STATUS_ONLINE = "ONLINE";
    /**
     * 未配置完整
     */
    public static final String STATUS_INCOMPLETE = "INCOMPLETE";
    /**
     * 已结束
     */
    public static final String STATUS_END = "END";

    /**
     * Names and ids come in separate pairs, gradeName with gradeId and className with classId.
     * Each setter changes one field only, so a caller updating one half should update its partner
     * too.
     */
    private String gradeName;
    private int gradeId;
    private String headerPicture;
    /**
     * ip is held as text with no format check.
     */
    private String ip;
    private String className;
    private String subjectType;
    private String realname;
    private int classId;
    private int teacherId;
    /**
     * startTime is a long and periodStamp an int; both are stored and returned unchanged, with no
     * unit conversion.
     */
    private long startTime;
    private int periodStamp;
    private String status;
    private String username;
    /**
     * Holds TimePeriod entries; setPeriods keeps the caller's list reference, so later changes to
     * that list show up here.
     */
    private List<TimePeriod> periods;
    private String cover;
    private String advertisementPic;
    private String filePath;
    private int schoolId;
    private int createUserId;
    /**
     * Read through isCharged, the boolean form of the getter.
     */
    private boolean charged;
    private String goodsId;
    /**
     * These public fields have no getters or setters and are set or read directly.
     */
    public String teachingFeature;
    public String description;
    public String graduatedSchool; //毕业学校
    public String schoolAge; //毕业年份
    public String schoolName; //所属学校
    public String teacherUrl; //老师介绍视频
    /**
     * toString never prints this in clear; it shows *** when the password is set.
     */
    public String teacherPassword; //老师密码
    /**
     * Kept as a String rather than a number, so any parsing needed to compute with it happens
     * outside this class.
     */
    public String price; //课程价格


    public String getAdvertisementPic() {
        return advertisementPic;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getCover() {
        return cover;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public int getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getHeaderPicture() {
        return headerPicture;
    }

    public String getIp() {
        return ip;
    }

    public int getPeriodStamp() {
        return periodStamp;
    }

    public List<TimePeriod> getPeriods() {
        return periods;
    }

    public String getRealname() {
        return realname;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public String getUsername() {
        return username;
    }

    public boolean isCharged() {
        return charged;
    }

    public void setAdvertisementPic(String advertisementPic) {
        this.advertisementPic = advertisementPic;
    }

    public void setCharged(boolean charged) {
        this.charged = charged;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setHeaderPicture(String headerPicture) {
        this.headerPicture = headerPicture;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPeriodStamp(int periodStamp) {
        this.periodStamp = periodStamp;
    }

    public void setPeriods(List<TimePeriod> periods) {
        this.periods = periods;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Stores any string, including null, with no check against the STATUS_ constants.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Omits cover, advertisementPic, filePath, schoolId, createUserId, charged, goodsId and price.
     * periods is printed through the List's own toString, which calls toString on each TimePeriod.
     */
    @Override
    public String toString() {
        return "SmallCourse{" +
                "gradeName='" + gradeName + '\'' +
                ", gradeId=" + gradeId +
                ", headerPicture='" + headerPicture + '\'' +
                ", ip='" + ip + '\'' +
                ", className='" + className + '\'' +
                ", subjectType='" + subjectType + '\'' +
                ", realname='" + realname + '\'' +
                ", classId=" + classId +
                ", teacherId=" + teacherId +
                ", startTime=" + startTime +
                ", periodStamp=" + periodStamp +
                ", status='" + status + '\'' +
                ", username='" + username + '\'' +
                ", periods=" + periods +
                ", teachingFeature='" + teachingFeature + '\'' +
                ", description='" + description + '\'' +
                ", graduatedSchool='" + graduatedSchool + '\'' +
                ", schoolAge='" + schoolAge + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", teacherUrl='" + teacherUrl + '\'' +
                ", teacherPassword=" + (teacherPassword == null ? "null" : "'***'") +
                '}';
    }
}
