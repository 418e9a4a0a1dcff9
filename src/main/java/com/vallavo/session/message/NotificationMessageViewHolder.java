/*
 * Shows a notice as emoji-aware, link-clickable text with the bubble hidden. The text is the
 * message content; when that is empty it is the content entry of the remote extension, or else a
 * fixed Chinese fallback meaning an unknown notice.
 */
package com.vallavo.session.message;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.vallavo.session.emoji.EmojiTextHelper;

import java.util.Map;

public class NotificationMessageViewHolder extends BaseMessageHolder {
    protected TextView labelText;

    @Override
    protected final int getLayoutId() {
        return R.layout.nim_message_item_notification;
    }

    @Override
    protected final void findViews() {
        this.labelText = (TextView) this.view.findViewById(R.id.message_item_notification_label);
    }

    @Override
    protected final void bindContent() {
        String text;
        if (TextUtils.isEmpty(this.message.getContent())) {
            Map<String, Object> remoteExtension = this.message.getRemoteExtension();
            if (remoteExtension == null || remoteExtension.isEmpty()) {
                text = "未知通知提醒";
            } else {
                // A non-empty extension without a content key yields null, which is passed on as
                // the text.
                text = (String) remoteExtension.get("content");
            }
        } else {
            text = this.message.getContent();
        }
        EmojiTextHelper.showText(this.context, this.labelText, text);
        this.labelText.setMovementMethod(LinkMovementMethod.getInstance());
        // The bubble is hidden on every bind even though isBubbleVisible returns true.
        this.bubbleView.setVisibility(View.GONE);
    }

    @Override
    protected final boolean isBubbleVisible() {
        return true;
    }
}
