/*
 * A Serializable holder of per-class counters, each a plain int read and written through its own
 * getter and setter with no checks. Every counter starts at 0, so an unset field cannot be told
 * apart from a real zero.
 */
package com.zennoza.teacher.common;

import java.io.Serializable;

public class ClassStatisticInfo implements Serializable
{
	private int classCourseNum;
	private int analysisReportNum;
	private int course;

	/**
	 * Accessors such as getStudy_plan() keep these underscore field names exactly.
	 */
	private int student;
	private int study_plan;
	private int spoken_topic;
	private int class_message;

	public int getAnalysisReportNum() {
		return analysisReportNum;
	}

	public int getClassCourseNum() {
		return classCourseNum;
	}

	public int getClass_message() {
		return class_message;
	}

	public int getCourse() {
		return course;
	}

	public int getSpoken_topic() {
		return spoken_topic;
	}

	public int getStudent() {
		return student;
	}

	public int getStudy_plan() {
		return study_plan;
	}

	public void setAnalysisReportNum(int analysisReportNum) {
		this.analysisReportNum = analysisReportNum;
	}

	public void setClassCourseNum(int classCourseNum) {
		this.classCourseNum = classCourseNum;
	}

	public void setClass_message(int class_message) {
		this.class_message = class_message;
	}

	public void setCourse(int course) {
		this.course = course;
	}

	public void setSpoken_topic(int spoken_topic) {
		this.spoken_topic = spoken_topic;
	}

	public void setStudent(int student) {
		this.student = student;
	}

	public void setStudy_plan(int study_plan) {
		this.study_plan = study_plan;
	}
}
