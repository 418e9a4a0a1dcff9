/*
 * Shows a small-class completion notice in a visible bubble, reusing the exercise item layout and
 * its view ids with its own title and bill icon. bindContent copies the class id from the
 * attachment into a field and shows the class name as the tip. Tapping opens the completed
 * small-class list without using that id.
 */
package com.vallavo.session.message;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.CompleteSmallClassListActivity;
import com.vallavo.session.extension.SmallClassCompleteAttachment;

/**
 * 小班课结课通知
 */
public class SmallClassCompleteMessageHolder extends BaseMessageHolder {

	private TextView titleView;
	private ImageView iconView;
	private TextView tipContent;

	private int classId;

	@Override
	protected final int getLayoutId() {
		return R.layout.nim_message_item_exercise;
	}

	@Override
	protected final void findViews() {
		titleView = findView(R.id.tv_exercise_title);
		iconView = findView(R.id.iv_tip_icon);
		tipContent = findView(R.id.tv_tip_content);
	}

	@Override
	protected final void bindContent() {
		SmallClassCompleteAttachment attachment = (SmallClassCompleteAttachment) message.getAttachment();
		classId = attachment.classId;
		String className = attachment.className;

		// All three views are set on every bind, so a recycled holder never keeps text from a
		// previous message.
		titleView.setText(R.string.new_small_class_complete_tips);
		iconView.setImageResource(R.drawable.notification_bill);
		// A null or empty className clears the tip text.
		if (!TextUtils.isEmpty(className)) {
			tipContent.setText("班级名称：" + className);
		} else {
			tipContent.setText("");
		}
	}

	@Override
	protected final void onContentClick() {
		CompleteSmallClassListActivity.start(context);
	}

	@Override
	protected final boolean isBubbleVisible() {
		return true;
	}
}
