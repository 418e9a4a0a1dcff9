/*
 * Shows a photo entry in the input panel; the file PickImageAction hands to onPicked becomes an
 * image message named after the file and sent to the current session.
 */
package com.vallavo.session.actions;

import com.zennoza.teacher.R;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * 发送图片消息：选择图片
 */
public class ImageAction extends PickImageAction {

    public ImageAction() {
        super(R.drawable.message_more_pic, R.string.input_panel_photo, true, 10);
    }

    @Override
    protected void onPicked(File file) {
        IMMessage message = MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName());
        sendMessage(message);
    }
}
