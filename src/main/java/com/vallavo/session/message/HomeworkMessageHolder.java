/*
 * Shows a fixed homework-completed notice in a visible bubble, with a title and a reminder to
 * grade, and opens the homework list through startOnSubmitted when tapped.
 */
package com.vallavo.session.message;

import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.HomeworkListActivitiy;

/**
 * 作业消息
 */
public class HomeworkMessageHolder extends BaseMessageHolder {

	private TextView titleView;
	private TextView tipContent;

	@Override
	protected final int getLayoutId() {
		return R.layout.nim_message_item_homework;
	}

	@Override
	protected final void findViews() {
		titleView = findView(R.id.tv_homework_title);
		tipContent = findView(R.id.tv_tip_content);
	}

	@Override
	protected final void bindContent() {
		// Both texts are constant and ignore the message content, so every homework message looks
		// the same.
		titleView.setText("作业已完成");
		tipContent.setText("请及时批改作业");
	}

	@Override
	protected final void onContentClick() {
		HomeworkListActivitiy.startOnSubmitted(context);
	}

	@Override
	protected final boolean isBubbleVisible() {
		return true;
	}
}
