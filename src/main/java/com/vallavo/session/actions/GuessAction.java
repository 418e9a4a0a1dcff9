/*
 * Sends a custom message carrying a new GuessAttachment, using the description of the attachment's
 * value as the message text.
 */
package com.vallavo.session.actions;

import com.zennoza.teacher.R;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.vallavo.session.extension.GuessAttachment;

public class GuessAction extends BaseAction {

    public GuessAction() {
        super(R.drawable.message_more_guess, R.string.input_panel_guess);
    }

    @Override
    public void onClick() {
        // 示例：构造一个猜拳附件
        final GuessAttachment attachment = new GuessAttachment();

        // The message is built only when there is no container or the container's session is not
        // ChatRoom; in a chat room it stays null and is still passed to sendMessage.
        IMMessage message = null;
        // 聊天室中不发送
        if (getContainer() == null || getContainer().sessionType != SessionTypeEnum.ChatRoom) {
            message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), attachment.getValue().getDesc(), attachment);
        }
        sendMessage(message);
    }

}
