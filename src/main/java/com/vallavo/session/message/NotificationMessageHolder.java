/*
 * Renders a notification message as a single text label inside a visible bubble. MessageTextUtils
 * builds the text from the message, and the emoji helper draws it.
 */
package com.vallavo.session.message;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.vallavo.helper.MessageTextUtils;
import com.vallavo.session.emoji.EmojiTextHelper;

public class NotificationMessageHolder extends BaseMessageHolder {

    protected TextView labelView;

    @Override
    protected final int getLayoutId() {
        return R.layout.nim_message_item_notification;
    }

    @Override
    protected final void findViews() {
        labelView = (TextView) view.findViewById(R.id.message_item_notification_label);
    }

    @Override
    protected final void bindContent() {
        this.message.getSessionId();
        String notice = MessageTextUtils.getNotificationText(message);
        EmojiTextHelper.showText(context, labelView, notice);
        // LinkMovementMethod makes link spans in the label respond to taps; without it, clickable
        // spans would stay inert.
        labelView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected final boolean isBubbleVisible() {
        return true;
    }
}
