/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.msg.MessageBuilder. */
package com.netease.nimlib.sdk.msg;

import android.graphics.BitmapFactory;

import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.UUID;

public final class MessageBuilder {
    private MessageBuilder() {
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return create(sessionId, sessionType, MsgTypeEnum.text, text, null, System.currentTimeMillis());
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        return create(sessionId, sessionType, MsgTypeEnum.image, null,
                fileAttachment(new ImageAttachment(), file, displayName, bounds.outWidth, bounds.outHeight, 0), System.currentTimeMillis());
    }

    public static IMMessage createVideoMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration, int width,
                                               int height, String displayName) {
        return create(sessionId, sessionType, MsgTypeEnum.video, null,
                fileAttachment(new VideoAttachment(), file, displayName, width, height, duration), System.currentTimeMillis());
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        return createCustomMessage(sessionId, sessionType, null, attachment, null);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content, MsgAttachment attachment) {
        return createCustomMessage(sessionId, sessionType, content, attachment, null);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content, MsgAttachment attachment,
                                                CustomMessageConfig config) {
        IMMessage message = create(sessionId, sessionType, MsgTypeEnum.custom, content, attachment, System.currentTimeMillis());
        message.setConfig(config);
        return message;
    }

    /** A message that is only an anchor for history queries: its session and time. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        return create(sessionId, sessionType, MsgTypeEnum.text, null, null, time);
    }

    private static IMMessage create(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum type, String content,
                                    MsgAttachment attachment, long time) {
        IMMessage message = new IMMessage(UUID.randomUUID().toString(), sessionId, sessionType, NimCore.account(),
                MsgDirectionEnum.Out, type, content, time, MsgStatusEnum.sending);
        message.setAttachment(attachment);
        return message;
    }

    private static FileAttachment fileAttachment(FileAttachment attachment, File file, String displayName, int width, int height,
                                                 long duration) {
        try {
            attachment.load(new JSONObject().put("path", file.getPath()).put("size", file.length()).put("name", displayName)
                    .put("w", width).put("h", height).put("dur", duration));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return attachment;
    }
}
