/*
 * Routes the submit button of MicroCourseConfirmActivity to one of three paths. An already saved,
 * non-draft course with no upload started re-uploads only its missing cover or topic images.
 * Otherwise a create_draft action saves a draft, and anything else submits the course.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 提交微课的点击监听
 */
final class SubmitClickListener implements DialogInterface.OnClickListener {

	private final MicroCourseConfirmActivity activity;

	SubmitClickListener(MicroCourseConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 已保存的非草稿微课若图片未上传完，先补传图片
		if (!activity.uploadStarted && !TextUtils.isEmpty(activity.courseInfo.courseCode)
				&& activity.courseInfo.isDraft == 0 && (!activity.coverReady || !activity.topicImagesDone)) {
			// The cover is resent only if it is not ready and a cover path exists. In this branch
			// neither saveDraft nor submitCourse runs.
			if (!activity.coverReady && !TextUtils.isEmpty(activity.coverPath)) {
				activity.new CoverUploadThread(activity.coverPath).start();
			}
			if (!activity.topicImagesDone) {
				activity.uploadMissingTopicImages();
			}
		} else if ("create_draft".equals(activity.action)) {
			activity.saveDraft();
		} else {
			activity.submitCourse();
		}
	}
}
