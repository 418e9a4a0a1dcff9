/*
 * Holds one public class record as a mutable bean extending BaseInfo. It has public fields, a
 * getter and setter for most of them, four status string constants, a copyTo that pushes its state
 * into another instance, and a toString for logging. Because the fields are public, callers can
 * read or write them directly as well as through the accessors. tempCoverPath, courseInfos and
 * tempCanBeShared have no accessors here, so code reaches them through the fields.
 */
package com.zennoza.teacher.common;

import java.util.List;

public class PublicClassInfo extends BaseInfo {

    /**
     * The four STATUS_ constants are the strings this class defines for the status field; status
     * is a plain String, so nothing here stops it from holding other values.
     */
    public static final String STATUS_AUDITED_FAIL = "AUDITED_FAIL";//审核未通过
    public static final String STATUS_UNAUDITED = "UNAUDITED";//未审核
    public static final String STATUS_ONLINE = "ONLINE";//上线
    public static final String STATUS_OFFLINE = "OFFLINE";//下线

    public int id;
    /**
     * Has no getter or setter and is not printed by toString.
     */
    public String tempCoverPath;
    public long createTime;
    public String status;
    public String name;
    public int cover;
    public int createUserId;
    public int schoolId;
    public String courseIds;
    public String address;
    public String tel;
    public String dspt;
    public String createUsername;
    public String schoolName;
    public int studentNum;
    /**
     * Loaded course objects, kept apart from the courseIds string; no accessor reads or writes
     * this list, and toString does not print it.
     */
    public List<MicroCourseInfo> courseInfos;
    public boolean tempCanBeShared;//临时变量，标记公开班是否可被分享（表头分享按钮是否显示）


    /**
     * Overwrites the destination's fields with this object's values, one field at a time. des must
     * not be null, since the first assignment dereferences it. studentNum and tempCanBeShared are
     * not assigned, so des keeps its own values for those two; for example, a des with studentNum
     * 30 still has 30 after the call.
     */
    public void copyTo(PublicClassInfo des) {
        des.id = this.id;
        des.tempCoverPath = this.tempCoverPath;
        des.createTime = this.createTime;
        des.status = this.status;
        des.name = this.name;
        des.cover = this.cover;
        des.createUserId = this.createUserId;
        des.schoolId = this.schoolId;
        des.courseIds = this.courseIds;
        des.address = this.address;
        des.tel = this.tel;
        des.dspt = this.dspt;
        des.createUsername = this.createUsername;
        des.schoolName = this.schoolName;
        // Only the reference is assigned, so both objects then share one list, and a change made
        // through either is seen by the other.
        des.courseInfos = this.courseInfos;
    }

    public String getAddress() {
        return address;
    }

    public String getCourseIds() {
        return courseIds;
    }

    public int getCover() {
        return cover;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public String getCreateUsername() {
        return createUsername;
    }

    public String getDspt() {
        return dspt;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getStatus() {
        return status;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public String getTel() {
        return tel;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCourseIds(String courseIds) {
        this.courseIds = courseIds;
    }

    public void setCover(int cover) {
        this.cover = cover;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public void setCreateUsername(String createUsername) {
        this.createUsername = createUsername;
    }

    public void setDspt(String dspt) {
        this.dspt = dspt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStudentNum(int studentNum) {
        this.studentNum = studentNum;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * Prints fourteen scalar fields; tempCoverPath, courseInfos and tempCanBeShared are not
     * printed.
     */
    @Override
    public String toString() {
        return "PublicClassInfo{" +
                "id=" + id +
                ", createTime=" + createTime +
                ", status='" + status + '\'' +
                ", name='" + name + '\'' +
                ", cover=" + cover +
                ", createUserId=" + createUserId +
                ", schoolId=" + schoolId +
                ", courseIds='" + courseIds + '\'' +
                ", address='" + address + '\'' +
                ", tel='" + tel + '\'' +
                ", dspt='" + dspt + '\'' +
                ", createUsername='" + createUsername + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", studentNum=" + studentNum +
                '}';
    }
}
