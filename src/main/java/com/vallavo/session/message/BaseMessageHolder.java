/*
 * Base for every chat row holder. inflate runs once per row view: it finds the shared views,
 * inflates the subclass layout into the content container, sends clicks and long clicks to
 * overridable hooks, and then calls findViews. refresh runs on each bind: it stores the message,
 * then sets the time, the avatar side, the sending and failed marks and the bubble background, and
 * finally calls bindContent. Subclasses can therefore rely on message being set in bindContent and
 * in the click hooks.
 */
package com.vallavo.session.message;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallavo.AvatarUtils;
import com.vallavo.common.adapter.BaseViewHolder;
import com.vallavo.datacache.UserInfoCache;
import com.vallavo.module.list.MsgAdapter;
import com.vallavo.util.text.TimeFormatter;

/**
 * One message of the chat list: the time above it when due, the sender's avatar on their side
 * (others left, mine right), the sending spinner or the failed mark, and the bubble holding what
 * the message type's holder shows (getLayoutId, findViews, bindContent).
 */
public abstract class BaseMessageHolder extends BaseViewHolder {

    /**
     * Set in refresh and replaced when the row is reused for another message.
     */
    protected IMMessage message;

    /** The bubble the holder's own layout is put in. */
    protected View contentView;

    /**
     * Here the same view as contentView; refresh sets its visibility and background.
     */
    protected View bubbleView;

    protected ProgressBar progressBar;

    /** The mark of a message that failed. */
    protected View statusView;

    /**
     * Kept as a field so subclasses can attach the same long-click handling to their own views.
     */
    protected final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return onContentLongClick();
        }
    };

    private TextView timeView;

    private ImageView leftAvatar;

    private ImageView rightAvatar;

    private LinearLayout bodyView;

    protected abstract int getLayoutId();

    protected abstract void findViews();

    protected abstract void bindContent();

    @Override
    protected final int getResId() {
        return R.layout.nim_message_item;
    }

    @Override
    protected final void inflate() {
        timeView = findView(R.id.message_item_time);
        leftAvatar = findView(R.id.message_item_portrait_left);
        rightAvatar = findView(R.id.message_item_portrait_right);
        bodyView = findView(R.id.message_item_body);
        statusView = findView(R.id.message_item_alert);
        progressBar = findView(R.id.message_item_progress);
        contentView = findView(R.id.message_item_content);
        bubbleView = contentView;
        // The subclass layout must be inflated before findViews, since subclass views are looked
        // up from the whole row.
        View.inflate(context, getLayoutId(), (ViewGroup) contentView);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContentClick();
            }
        });
        contentView.setOnLongClickListener(longClickListener);
        findViews();
    }

    @Override
    protected final void refresh(Object item) {
        message = (IMMessage) item;
        // The adapter decides from the position whether this row shows a time header.
        if (getAdapter().needShowTime(position)) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(TimeFormatter.format(getAdapter().getTimeText(message)));
        } else {
            timeView.setVisibility(View.GONE);
        }
        boolean left = isLeftBubble();
        leftAvatar.setVisibility(left ? View.VISIBLE : View.GONE);
        rightAvatar.setVisibility(left ? View.GONE : View.VISIBLE);
        // Only the avatar on the message's side is shown and filled.
        showAvatar(left ? leftAvatar : rightAvatar);
        bodyView.setGravity(left ? Gravity.LEFT : Gravity.RIGHT);
        // The spinner shows only while sending, and the failed mark only on failure; every other
        // status hides both.
        progressBar.setVisibility(message.getStatus() == MsgStatusEnum.sending ? View.VISIBLE : View.GONE);
        statusView.setVisibility(message.getStatus() == MsgStatusEnum.fail ? View.VISIBLE : View.GONE);
        // Set on every bind because holders are reused across rows.
        bubbleView.setVisibility(View.VISIBLE);
        // A background id of 0 removes the background when a holder turns the bubble off.
        bubbleView.setBackgroundResource(isBubbleVisible() ? (left ? getLeftBubbleBg() : getRightBubbleBg()) : 0);
        // Called last, so subclass content is bound after the shared parts.
        bindContent();
    }

    private void showAvatar(ImageView avatar) {
        NimUserInfo user = UserInfoCache.getInstance().getUserInfo(message.getFromAccount());
        // Falls back to the default avatar when the user is not cached, the URL is rejected, or
        // the image loader is not initialised.
        if (user != null && AvatarUtils.isValidUrl(user.getAvatar()) && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(user.getAvatar(), avatar);
        } else {
            avatar.setImageResource(R.drawable.avatar_def);
        }
    }

    protected void onContentClick() {
    }

    protected boolean onContentLongClick() {
        return false;
    }

    /** Whether the content sits on the bubble background. */
    protected boolean isBubbleVisible() {
        return true;
    }

    protected int getLeftBubbleBg() {
        return R.drawable.nim_message_left_bg;
    }

    protected int getRightBubbleBg() {
        return R.drawable.nim_message_right_bg;
    }

    protected boolean isMine() {
        // Outgoing messages count as mine and go on the right; all others go on the left.
        return message.getDirect() == MsgDirectionEnum.Out;
    }

    protected boolean isLeftBubble() {
        return !isMine();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) view.findViewById(id);
    }

    @Override
    public MsgAdapter getAdapter() {
        return (MsgAdapter) super.getAdapter();
    }

    /** Fetches the attachment; the message's status change then refreshes the list. */
    protected void downloadAttachment() {
        // The boolean is true for every message type except audio.
        NIMClient.getService(MsgService.class).downloadAttachment(message, message.getMsgType() != MsgTypeEnum.audio);
    }

    /**
     * Each view must already have layout params attached, since they are changed and set back.
     */
    protected void setLayoutParams(int width, int height, View... views) {
        for (View v : views) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.width = width;
            params.height = height;
            v.setLayoutParams(params);
        }
    }
}
