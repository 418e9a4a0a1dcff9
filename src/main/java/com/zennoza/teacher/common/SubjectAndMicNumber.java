package com.zennoza.teacher.common;

/**
 * @ClassName: SubjectAndMicNumber
 * @Description: 科目及微课个数
 */
public class SubjectAndMicNumber extends BaseInfo {
	/**
	 * All fields are public and unchecked. micNumber reads 0 when never set.
	 */
	public String subjectName; // 科目名称
	public String subjectType; // 科目类型
	public int micNumber; // 微课个数
	public String knowledgePoint; // 知识点
}
