/*
 * Click listener that sends the finish-answer request for the current question, provided the video
 * upload state allows it.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.network.request.FinishAnswerRequest;

/**
 * 发送答案监听器
 */

final class SendAnswerOnClickListener implements android.view.View.OnClickListener {

	final MicroCourseDetailForAnswer activity;

	SendAnswerOnClickListener(MicroCourseDetailForAnswer microcoursedetailforanswer) {
		activity = microcoursedetailforanswer;
	}

	@Override
	public final void onClick(View view) {
		// A missing user, a missing course, or a question id of 0 or below shows the error tips
		// dialog and sends nothing.
		if (activity.userInfo == null
				|| activity.courseInfo2 == null
				|| (activity.courseInfo2.questionId <= 0L)) {
			activity.showTipsDialog(
					activity.getString(R.string.text_send_micro_course_error_tips));
			return;
		}

		// isFirstLoad is set by the upload-status receiver; while it is false the user is told to
		// try again later.
		if (activity.isFirstLoad) {
			FinishAnswerRequest request = new FinishAnswerRequest(
					activity.userInfo.userId,
					activity.courseInfo2.questionId);
			activity.sendRequest(request);
		} else {
			activity.showToast(activity.getString(R.string.text_video_is_uploading_later_try_again));
		}
	}
}
