/*
 * Holds one class, either an ordinary class or an open course, as a plain data object whose public
 * fields are filled by the code that loads it. It also defines string constants for the class type
 * and the open-course review status, and int codes for create and update requests.
 * onAddToDatabase() writes only part of the fields into ContentValues, after the parent class has
 * added its own.
 */
package com.zennoza.teacher.common;

import android.content.ContentValues;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ClassInfo extends BaseInfo {

    // 这个班级是普通的班级哟
    public static final String CLASS_TYPE_NORMAL = "NORMAL";
    // 这个班级是公开课哟
    public static final String CLASS_TYPE_OPEN_SOURSE = "OPEN_COURSE";

    // 公开课，等待审核
    public static final String PUBLIC_CLASS_STATUS_UNAUDITED = "UNAUDITED";
    // 公开课，已上线
    public static final String PUBLIC_CLASS_STATUS_ONLINE = "ONLINE";
    // 公开课，已下线
    public static final String PUBLIC_CLASS_STATUS_OFFLINE = "OFFLINE";

    // 请求类型，创建班级
    public static final int REQUEST_TYPE_CREATE_NORMAL_CLASS = 1;

    // 请求类型，更新班级信息
    public static final int REQUEST_TYPE_UPDATE_NORMAL_CLASS = 2;

    /**
     * Calls super first so BaseInfo's values go in before these six. Only classId, className,
     * gradeId, subjectId, teacherId and createTime are written here, so no other field is stored
     * by this method.
     */
    @Override
    public void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put("classId", classId);
        values.put("className", className);
        values.put("gradeId", gradeId);
        values.put("subjectId", subjectId);
        values.put("teacherId", teacherId);
        values.put("createTime", createTime);
    }

    /**
     * id and classId are separate fields, and only classId reaches the ContentValues above.
     */
    public int id;
    public int classId;
    public int gradeId;
    public String className;
    public int subjectId;
    public int teacherId;
    public int createUserId;
    public int teacherTopicCount;
    public String subjectName;
    public String subjectType;
    public String oldSubjectName;
    public long createTime;
    public int stuNumber;
    public String stuIds;
    public String newTopicNum;
    public String newStusNum;
    public String spokenTopicNum;
    public String urgentTopicNum;
    public int flag;
    public int classOver;
    public int msgCount;
    /**
     * A new object is an ordinary class; an open course must set CLASS_TYPE_OPEN_SOURSE
     * explicitly.
     */
    public String classType = CLASS_TYPE_NORMAL;
    public String createUserName;
    public int cover;// 班级封面
    /**
     * Starts as online, so an object never given a status reads as online, even for an ordinary
     * class.
     */
    public String publicClassStatus = PUBLIC_CLASS_STATUS_ONLINE;
    /**
     * Never null on a new object, so students can be added without a null check.
     */
    public List<StudentInfo> stuList = new ArrayList<StudentInfo>();
    public String grade;
    public String schoolName;

    public String coopTeacherIds;// 合作教师ID

    public String tempCoopRemovedTeachers; //临时保存该班中被移除的合作老师

    public String tempCoopAddedTeachers;//临时保存该班中：添加的合作老师

    /**
     * Lists every field, including beCreator, and prints stuList through each StudentInfo's own
     * toString().
     */
    @Override
    public String toString() {
        return "ClassInfo{" +
                "id=" + id +
                ", classId=" + classId +
                ", gradeId=" + gradeId +
                ", className='" + className + '\'' +
                ", subjectId=" + subjectId +
                ", teacherId=" + teacherId +
                ", createUserId=" + createUserId +
                ", teacherTopicCount=" + teacherTopicCount +
                ", subjectName='" + subjectName + '\'' +
                ", subjectType='" + subjectType + '\'' +
                ", oldSubjectName='" + oldSubjectName + '\'' +
                ", createTime=" + createTime +
                ", stuNumber=" + stuNumber +
                ", stuIds='" + stuIds + '\'' +
                ", newTopicNum='" + newTopicNum + '\'' +
                ", newStusNum='" + newStusNum + '\'' +
                ", spokenTopicNum='" + spokenTopicNum + '\'' +
                ", urgentTopicNum='" + urgentTopicNum + '\'' +
                ", flag=" + flag +
                ", classOver=" + classOver +
                ", msgCount=" + msgCount +
                ", classType='" + classType + '\'' +
                ", createUserName='" + createUserName + '\'' +
                ", cover=" + cover +
                ", publicClassStatus='" + publicClassStatus + '\'' +
                ", stuList=" + stuList +
                ", grade='" + grade + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", coopTeacherIds='" + coopTeacherIds + '\'' +
                ", tempCoopRemovedTeachers='" + tempCoopRemovedTeachers + '\'' +
                ", tempCoopAddedTeachers='" + tempCoopAddedTeachers + '\'' +
                ", beCreator=" + beCreator +
                '}';
    }

    //是不是创建者
    public boolean beCreator = true;

    /**
     * SOURCE retention makes the compiler discard this annotation, and it declares no members, so
     * it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestType {
    }
}
