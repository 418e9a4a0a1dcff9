/*
 * Holds one teacher's profile (id, subject, contact, names, school and counts) and, for virtual or
 * small classes, the login account, teacher type and creator flag. It defines role codes and a
 * toString, but has no other logic.
 */
package com.zennoza.teacher.common;

/**
 * @ClassName: TeacherInfo
 * @Description: 老师信息
 */
public class TeacherInfo extends BaseInfo{

    /**
     * The role codes are the ints 0, 1 and 2, while userTeacherType is a String, so comparing the
     * two takes a conversion.
     */
    public static final int SMALL_CLASS_TEACHER_TYPE_COOP = 0;          // 协作老师
    public static final int SMALL_CLASS_TEACHER_TYPE_HEADER = 1;        // 负责老师
    public static final int SMALL_CLASS_TEACHER_TYPE_HEADER_SMALL = 2;  // 小班负责老师

    public int teacherId;   // 老师id
    
    public String subjectName; // 科目名称
    public String phoneNumber; // 老师电话号码
    public String userName; // 老师名称
    public String stage; // 从教阶段
    public int schoolId; // 学校id
    public String realName; // 老师真实姓名

    public int headerUrlId; //老师头像
    public int courseNum;
    public int classNum;
    public String userType;

    //小班负责老师、协作老师字段
    public String account;       //老师端登录账号
    public String userTeacherType;   //老师类型
    /**
     * This is an int rather than a boolean, so it defaults to 0 until it is set.
     */
    public int isCreator; //虚拟班级创建者

    @Override
    public String toString() {
        return "TeacherInfo{" +
                "teacherId=" + teacherId +
                ", subjectName='" + subjectName + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", userName='" + userName + '\'' +
                ", stage='" + stage + '\'' +
                ", realName='" + realName + '\'' +
                ", headerUrlId=" + headerUrlId +
                ", courseNum=" + courseNum +
                ", classNum=" + classNum +
                ", userType='" + userType + '\'' +
                ", account='" + account + '\'' +
                ", userTeacherType='" + userTeacherType + '\'' +
                ", isCreator=" + isCreator +
                '}';
    }

}
