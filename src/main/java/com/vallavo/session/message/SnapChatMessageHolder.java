/*
 * Displays a burn-after-reading picture message and opens it in a dedicated viewer on long press,
 * but only once the message has been sent successfully. The constructor creates a touch listener
 * that holds this holder, and each bind attaches it to the content view. bindContent moves the tip
 * label to suit the bubble side and shows it only for successful messages. It also shows a
 * progress cover while the message is sending or its attachment is transferring. The time text
 * comes from the adapter.
 */
package com.vallavo.session.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.vallavo.session.activity.WatchSnapChatPictureActivity;
import com.vallavo.util.text.TimeFormatter;

public class SnapChatMessageHolder extends BaseMessageHolder {

	protected View progressCover;

	/**
	 * Set to true once the viewer has been opened from a long press. The field is package-visible.
	 */
	boolean wasWatched = false;

	protected View.OnTouchListener touchListener;

	private ImageView snapImage;

	private TextView progressText;

	public SnapChatMessageHolder() {
		touchListener = new SnapChatTouchListener(this);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.nim_message_item_snapchat;
	}

	@Override
	protected final void findViews() {
		snapImage = (ImageView) view.findViewById(R.id.message_item_snap_chat_image);
		progressBar = (ProgressBar) findView(R.id.message_item_thumb_progress_bar);
		progressCover = findView(R.id.message_item_thumb_progress_cover);
		progressText = (TextView) view.findViewById(R.id.message_item_thumb_progress_text);
	}

	@Override
	protected final void bindContent() {
		contentView.setOnTouchListener(touchListener);

		// layout
		View bodyView = findView(R.id.message_item_snap_chat_body);
		View tipView = findView(R.id.message_item_snap_chat_tips_label);
		ViewGroup bodyParent = (ViewGroup) bodyView.getParent();
		// The tip label is removed and then re-added at index 1 for a left bubble and index 0 for
		// a right one. Removing it first is required, because Android rejects adding a view that
		// already has a parent.
		bodyParent.removeView(tipView);
		if (isLeftBubble()) {
			bodyParent.addView(tipView, 1);
		} else {
			bodyParent.addView(tipView, 0);
		}

		if (this.message.getStatus() == MsgStatusEnum.success) {
			tipView.setVisibility(View.VISIBLE);
		} else {
			tipView.setVisibility(View.GONE);
		}

		snapImage.setBackgroundResource(isLeftBubble() ? R.drawable.message_view_holder_left_snapchat
				: R.drawable.message_view_holder_right_snapchat);

		// Progress shows while the message is sending or its attachment is transferring; in any
		// other state the cover is hidden.
		if (this.message.getStatus() == MsgStatusEnum.sending || this.message.getAttachStatus() == AttachStatusEnum.transferring) {
			progressCover.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressCover.setVisibility(View.GONE);
		}

		progressText.setText(TimeFormatter.format(getAdapter().getTimeText(this.message)));
	}

	@Override
	protected final boolean onContentLongClick() {
		boolean consumed = true;
		// Returns false for messages not yet sent successfully, so the long press is left
		// unconsumed for other handlers.
		if (this.message.getStatus() == MsgStatusEnum.success) {
			WatchSnapChatPictureActivity.start(context, this.message);
			wasWatched = true;
		} else {
			consumed = false;
		}
		return consumed;
	}

	@Override
	protected final int getLeftBubbleBg() {
		// Both sides return 0 instead of a drawable id; the left or right look comes from the
		// snapImage background set in bindContent.
		return 0;
	}

	@Override
	protected final int getRightBubbleBg() {
		return 0;
	}
}
