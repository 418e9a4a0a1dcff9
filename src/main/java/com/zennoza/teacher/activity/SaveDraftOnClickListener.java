/*
 * Dialog listener that picks how saving continues. For an unsaved, already coded non-draft course
 * whose cover or topic uploads are unfinished, it restarts the pending uploads. Otherwise it
 * updates the draft when the action is "create_draft" and saves the course in any other case.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;
import android.text.TextUtils;

final class SaveDraftOnClickListener implements
		android.content.DialogInterface.OnClickListener {

	final MicroCourseDetailActivity activity;

	SaveDraftOnClickListener(MicroCourseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		if ((!activity.courseSaved)
				&& (!TextUtils.isEmpty(activity.courseInfo.courseCode))
				&& (activity.courseInfo.isDraft == 0)
				&& ((!activity.coverReady) || (!activity.topicsUploaded))
				// 封面没有上传且路径为空,则不上传封面
				) {

			if ((!activity.coverReady)
					&& (!TextUtils.isEmpty(activity.coverPath)))
				activity.new CoverUploadThread(activity.coverPath).start();
			if (!activity.topicsUploaded)
				activity.retryTopicUploads();
		} else if ("create_draft".equals(activity.action)) {
			activity.updateDraftMicroCourseInfo(activity.courseInfo);
		} else {
			activity.saveMicroCourse();
		}

	}

}
