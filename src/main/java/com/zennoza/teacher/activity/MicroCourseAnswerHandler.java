/*
 * Main-thread handler for the result of sending an answer. Success calls onAnswerSent. Failure
 * either shows a save-locally prompt or an internal-error toast, depending on answerCount.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;

final class MicroCourseAnswerHandler extends Handler {

	final MicroCourseDetailForAnswer activity;

	MicroCourseAnswerHandler(MicroCourseDetailForAnswer activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case Event.EVENT_GET_FINISH_ANSWER_FAIL:
			// Only answerCount values -1, -2 and -3 lead to the prompt; any other value shows the
			// toast.
			switch (activity.answerCount) {
			case -1:
			case -2:
			case -3:
				if (TextUtils.isEmpty(activity.answerText))
					activity.answerText = "出错了";
				// The suffix is written back into answerText, so a later failure appends to the
				// already extended text.
				activity.answerText = activity.answerText + "，是否保存微课到本地";
				activity.showTipsDialog(
						activity.answerText);
				break;
			default:
				activity.showToast(activity
						.getString(R.string.text_internar_error));
				break;
			}
			break;

		case Event.EVENT_GET_FINISH_ANSWER_SUCCESS:
			activity.onAnswerSent();
			break;

		default:
			break;
		}
	}
}
