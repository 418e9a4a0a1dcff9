/*
 * Shows a small-class payment notice in a visible bubble, reusing the exercise layout with a bill
 * icon and the attachment's message as the tip. bindContent stores the order id in a field so that
 * onContentClick can open that order's detail screen.
 */
package com.vallavo.session.message;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.FeeClassOrderDetailActivity;
import com.vallavo.session.extension.SmallClassPayAttachment;

/**
 * 小班课缴费通知
 */
public class SmallClassPayMessageHolder extends BaseMessageHolder {

	private TextView titleView;
	private ImageView iconView;
	private TextView tipContent;

	private int orderId;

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
		SmallClassPayAttachment payAttachment = (SmallClassPayAttachment) message.getAttachment();
		// Kept in a field because the click handler has no other access to it; it holds the most
		// recently bound message's order.
		orderId = payAttachment.mOrderId;

		String msg = payAttachment.mMsg;
		titleView.setText(R.string.new_small_class_pay_tips);
		iconView.setImageResource(R.drawable.notification_bill);
		// A null or empty msg clears the tip text.
		if (!TextUtils.isEmpty(msg)) {
			tipContent.setText(msg);
		} else {
			tipContent.setText("");
		}
	}

	@Override
	protected final void onContentClick() {
		FeeClassOrderDetailActivity.startWithOrderId(context, orderId);
	}

	@Override
	protected final boolean isBubbleVisible() {
		return true;
	}
}
