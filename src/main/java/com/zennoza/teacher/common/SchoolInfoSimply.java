/*
 * Bean summarising one school, with private fields behind getters and setters and a toString that
 * prints all eight fields. It holds the school's id, name and address, counts of pupils, teachers,
 * courses and classes, and a creation time.
 */
package com.zennoza.teacher.common;

public class SchoolInfoSimply extends BaseInfo{
    /**
     * The id is read and written through getIdX and setIdX; this class declares no getId or setId.
     */
    private int id;
    private String schoolName;
    private String address;
    /**
     * The four counts are plain ints that default to 0, so an unset count reads as 0 rather than
     * as missing.
     */
    private int pupilNum;
    private int teacherNum;
    private int courseNum;
    private int classNum;
    private long createTime;

    public String getAddress() {
        return address;
    }

    public int getClassNum() {
        return classNum;
    }

    public int getCourseNum() {
        return courseNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getIdX() {
        return id;
    }

    public int getPupilNum() {
        return pupilNum;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public int getTeacherNum() {
        return teacherNum;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setClassNum(int classNum) {
        this.classNum = classNum;
    }

    public void setCourseNum(int courseNum) {
        this.courseNum = courseNum;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setIdX(int id) {
        this.id = id;
    }

    public void setPupilNum(int pupilNum) {
        this.pupilNum = pupilNum;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setTeacherNum(int teacherNum) {
        this.teacherNum = teacherNum;
    }

    /**
     * Prints the id under the key id, not idX, alongside the other seven fields.
     */
    @Override
    public String toString() {
        return "SchoolInfoSimply{" +
                "id=" + id +
                ", schoolName='" + schoolName + '\'' +
                ", address='" + address + '\'' +
                ", pupilNum=" + pupilNum +
                ", teacherNum=" + teacherNum +
                ", courseNum=" + courseNum +
                ", classNum=" + classNum +
                ", createTime=" + createTime +
                '}';
    }
}
