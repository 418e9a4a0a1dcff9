/*
 * Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.msg.model.IMMessage,
 * one message of a session, as sent or received through the IM part of the stub server.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;

/**
 * A concrete class filled from its constructor here, while in the SDK IMMessage is an interface.
 * The attachment is transient: writeObject first saves it as its JSON with the local path kept,
 * and after deserialization the first getAttachment call rebuilds it from that JSON by the message
 * type through NimCore.parseAttachment.
 */
public class IMMessage implements Serializable {
    private final String uuid;
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final String fromAccount;
    private final MsgDirectionEnum direct;
    private final MsgTypeEnum msgType;
    private final String content;
    private final long time;
    private MsgStatusEnum status;
    private AttachStatusEnum attachStatus = AttachStatusEnum.def;
    /** The app's attachments need not be Serializable: they travel as their JSON. */
    private transient MsgAttachment attachment;
    private String attachJson;
    private Map<String, Object> remoteExtension;
    private String pushContent;
    private CustomMessageConfig config;

    public IMMessage(String uuid, String sessionId, SessionTypeEnum sessionType, String fromAccount, MsgDirectionEnum direct,
                     MsgTypeEnum msgType, String content, long time, MsgStatusEnum status) {
        this.uuid = uuid;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.fromAccount = fromAccount;
        this.direct = direct;
        this.msgType = msgType;
        this.content = content;
        this.time = time;
        this.status = status;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public MsgDirectionEnum getDirect() {
        return direct;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public MsgStatusEnum getStatus() {
        return status;
    }

    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    public AttachStatusEnum getAttachStatus() {
        return attachStatus;
    }

    public void setAttachStatus(AttachStatusEnum attachStatus) {
        this.attachStatus = attachStatus;
    }

    public MsgAttachment getAttachment() {
        if (attachment == null && attachJson != null) {
            attachment = NimCore.parseAttachment(msgType, attachJson);
        }
        return attachment;
    }

    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public CustomMessageConfig getConfig() {
        return config;
    }

    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    public boolean isTheSame(IMMessage other) {
        return other != null && uuid.equals(other.uuid);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        if (attachment != null) {
            attachJson = attachment.toJson(false);
        }
        out.defaultWriteObject();
    }
}
