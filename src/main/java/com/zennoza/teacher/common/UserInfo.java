/*
 * A user record that extends BaseInfo and is filled through its public fields. onAddToDatabase
 * lays most of those fields out as named columns on top of whatever the superclass puts in, and
 * toString dumps them for logging with the password masked. The flag field lets a list mix
 * category title rows with real users. imUserInfo is what UserInfo2ImInfo reads to supply the chat
 * account.
 */
package com.zennoza.teacher.common;

import android.content.ContentValues;

public class UserInfo extends BaseInfo {
	public static final int FLAG_CATEGORY = 1;

	public int index;  // 索引
	// 其中flag可以做特殊逻辑来处理不同用户，
	// 如flag==FLAG_CATEGORY, 表示该数据为某个分类标题
	public int flag;
	//返回数据需要的字段
	public int userId; 		 //用户id
	public String userName; //用户名
	public String password; 	 //用户密码
	public String gender; //性别
	public String realName; //真实姓名
	public String auth;
	public int schoolId;

	// @see UserType
	public String userType;
	public String phoneNumber; //手机号
	public String stage;	//学段
	public String interestSubjects; //对什么科目感兴趣
	public int classId; //班级id
	public String headerPicture; //头像地址
	public int headerUrlId;
	public String signature; //个性签名
	public String address; //居住地或学校地址
	public String registerTime; //注册时间
	public String location; //所在地
	public String paid_flag; //是否付费
	public String email;
	public int pointValue;
	public String schoolName;
	public String schoolAddress;
	public int schoolCode;
	public String platformAddr;
	public int rank;
	public String videoDescription;
	public String schoolAge; //教龄
	public String degree; //学历
	public String graduatedSchool; //毕业院校
	public String workIn; //任职
	public String teachingFeature; //教学特色及经验
	public String contactForCourse; //招学生联系方式:电话
	public int teaNumber; //老师编号
	public int signClassName;
	public String signDays;
	public int signStuNums;
	public int courseNum;
	/**
	 * onAddToDatabase does not write this object; only UserInfo2ImInfo reads its account, and a
	 * null value there becomes an empty account.
	 */
	public ImUserInfo imUserInfo;
	public boolean allowAll;

	/**
	 * These fields are not written, so they are lost in a database round trip: index, flag,
	 * headerPicture, email, imUserInfo, allowAll, signClassName, signDays, signStuNums and
	 * courseNum.
	 */
	@Override
	public void onAddToDatabase(ContentValues values) {
		// The superclass puts its own values first. ContentValues.put replaces an existing key, so
		// a key below with the same name would overwrite the base value.
		super.onAddToDatabase(values);
		// userId is stored under the column key "id", not "userId".
		values.put("id", userId);
		values.put("userName", userName);
		values.put("password", password);
		values.put("gender", gender);
		values.put("realName", realName);

		values.put("userType", userType);
		values.put("phoneNumber", phoneNumber);
		values.put("stage", stage);
		values.put("interestSubjects", interestSubjects);
		values.put("classId", classId);
		values.put("headerUrlId", headerUrlId);
		values.put("signature", signature);
		values.put("address", address);
		values.put("schoolId", schoolId);
		values.put("registerTime", registerTime);
		values.put("location", location);
		values.put("auth", auth);
		// The snake_case field paid_flag maps to the camelCase column "paidFlag".
		values.put("paidFlag", paid_flag);
		values.put("pointValue", pointValue);
		values.put("schoolName", schoolName);
		values.put("schoolAddress", schoolAddress);
		values.put("schoolCode", schoolCode);
		values.put("platformAddr", platformAddr);
		values.put("rank", rank);
		values.put("teaNumber", teaNumber);
		values.put("videoDescription", videoDescription); 
		values.put("schoolAge", schoolAge); 
		values.put("degree", degree); 
		values.put("graduatedSchool", graduatedSchool); 
		values.put("workIn", workIn); 
		values.put("teachingFeature", teachingFeature); 
		values.put("contactForCourse", contactForCourse);
	}

	@Override
	public String toString() {
		// Of the unpersisted fields, headerPicture and email do appear here; index, flag,
		// imUserInfo, allowAll, the sign fields and courseNum do not.
		return "UserInfo{" +
				"userId=" + userId +
				", userName='" + userName + '\'' +
				", password=" + (password == null ? "null" : "'***'") +
				", gender='" + gender + '\'' +
				", realName='" + realName + '\'' +
				", auth='" + auth + '\'' +
				", schoolId=" + schoolId +
				", userType='" + userType + '\'' +
				", phoneNumber='" + phoneNumber + '\'' +
				", stage='" + stage + '\'' +
				", interestSubjects='" + interestSubjects + '\'' +
				", classId=" + classId +
				", headerPicture='" + headerPicture + '\'' +
				", headerUrlId=" + headerUrlId +
				", signature='" + signature + '\'' +
				", address='" + address + '\'' +
				", registerTime='" + registerTime + '\'' +
				", location='" + location + '\'' +
				", paid_flag='" + paid_flag + '\'' +
				", email='" + email + '\'' +
				", pointValue=" + pointValue +
				", schoolName='" + schoolName + '\'' +
				", schoolAddress='" + schoolAddress + '\'' +
				", schoolCode=" + schoolCode +
				", platformAddr='" + platformAddr + '\'' +
				", rank=" + rank +
				", videoDescription='" + videoDescription + '\'' +
				", schoolAge='" + schoolAge + '\'' +
				", degree='" + degree + '\'' +
				", graduatedSchool='" + graduatedSchool + '\'' +
				", workIn='" + workIn + '\'' +
				", teachingFeature='" + teachingFeature + '\'' +
				", contactForCourse='" + contactForCourse + '\'' +
				", teaNumber=" + teaNumber +
				'}';
	}
}
