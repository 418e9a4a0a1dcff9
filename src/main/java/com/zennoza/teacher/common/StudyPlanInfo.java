package com.zennoza.teacher.common;

import java.io.Serializable;
import java.util.List;

public class StudyPlanInfo implements Serializable{

	public String attachmentIds; //附件
	public String courseIds;// 微课id
	/**
	 * startTime and endTime are boxed Longs and stay null until set, while the int ids default to
	 * 0.
	 */
	public Long endTime; // 结束时间
	public String remark; //备注
	public String receiverIds; //接收人id
	public String spName;  // 计划名称
	public String spTime; // 时长
	public String spTitle; //标题
	public Long startTime; //开始时间
	public String topicUrls; // 习题url
	public int topicId;  //习题id
	public int spId; 
	public int teacherId; // 老师id
	public String subjectName; // 科目名称
	public List<MicroCourseInfo> mCourses;

}
