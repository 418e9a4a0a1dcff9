/*
 * Shows a camera entry in the input panel; PickImageAction hands the picked file to onPicked,
 * which wraps it in an image message named after the file and sends it to the current session.
 */
package com.vallavo.session.actions;

import com.zennoza.teacher.R;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * 发送图片消息：拍照
 */
public class CameraAction extends PickImageAction {

    public CameraAction() {
        super(R.drawable.message_more_camera, R.string.input_panel_camera, true, 11);
    }

    @Override
    protected void onPicked(File file) {
        IMMessage message = MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName());
        sendMessage(message);
    }
}
