/*
 * Holds the new-course activity it was created with and adds no members beyond AbstractBaseStub.
 */
package com.zennoza.teacher.activity;

/**
 * 新建课程 辅助类
 */
public final class MicroCourseDetailNewHelper extends AbstractBaseStub {

	private MicroCourseDetailNewActivity activity;

	public MicroCourseDetailNewHelper(MicroCourseDetailNewActivity activity) {
		this.activity = activity;
	}

}
