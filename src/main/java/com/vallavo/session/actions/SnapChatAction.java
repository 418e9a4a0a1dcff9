/*
 * Sends a picked image as a custom attachment. The path and size come from the file, and a message
 * config turns off history, roaming and self sync.
 */
package com.vallavo.session.actions;

import com.zennoza.teacher.R;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.vallavo.session.extension.SnapChatAttachment;

import java.io.File;

/**
 * 阅后即焚Action
 */
public class SnapChatAction extends PickImageAction {

    public SnapChatAction() {
        super(R.drawable.message_more_snapchat, R.string.input_panel_snapchat, false, 12);
    }

    @Override
    protected void onPicked(File file) {
        // 示例：构造一个阅后即焚附件
        SnapChatAttachment attachment = new SnapChatAttachment();
        attachment.setPath(file.getPath());
        attachment.setSize(file.length());

        // 示例：可以对当前消息设置消息扩展的config，例如本消息不存在服务器
        CustomMessageConfig config = new CustomMessageConfig();
        // With these three flags off, the message is not kept in server history, is not roamed to
        // other logins, and is not synced to the sender's other devices.
        config.enableHistory = false;
        config.enableRoaming = false;
        config.enableSelfSync = false;

        IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "阅后即焚消息", attachment, config);
        sendMessage(message);
    }
}
