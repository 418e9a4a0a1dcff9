/*
 * Shows a micro-course message as a titled card on a white bubble and starts the micro-course
 * player for it when tapped. The title is read from the attachment at bind time, and
 * onContentClick reads the course info from the attachment again.
 */
package com.vallavo.session.message;

import android.content.Intent;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.player.MediaPlayActivityForMicroCourse;
import com.vallavo.session.extension.MicroCourseAttachment;

import java.io.Serializable;
import java.util.Arrays;

public class MicroCourseMessageHolder extends BaseMessageHolder {

	private TextView titleView;

	@Override
	protected final int getLayoutId() {
		return R.layout.nim_message_item_micro_course;
	}

	@Override
	protected final void findViews() {
		titleView = findView(R.id.tv_micro_course_title);
	}

	@Override
	protected final void bindContent() {
		MicroCourseAttachment customAttachment = (MicroCourseAttachment) message.getAttachment();
		titleView.setText(customAttachment.getMicTitle());
	}

	@Override
	protected final void onContentClick() {
		MicroCourseInfo microInfo =
				((MicroCourseAttachment) message.getAttachment()).getMicroCourseInfo();
		Intent intent = new Intent(context, MediaPlayActivityForMicroCourse.class);
		intent.putExtra("course_id", microInfo.courseId);
		intent.putExtra("courseInfo", microInfo);
		// The player gets a one-element list holding this course, with curPosition 0.
		// Arrays.asList returns a list that implements Serializable, which the cast relies on.
		intent.putExtra("micro_infos", (Serializable) Arrays.asList(microInfo));
		intent.putExtra("curPosition", 0);
		context.startActivity(intent);
	}

	@Override
	protected final int getLeftBubbleBg() {
		return R.drawable.nim_message_left_white_bg;
	}

	@Override
	protected final int getRightBubbleBg() {
		return R.drawable.nim_message_right_white_bg;
	}
}
