/*
 * Stand-in for the NIM IM SDK (no registry serves it):
 * com.netease.nimlib.sdk.msg.attachment.NotificationAttachment, a team notice kept as its JSON.
 */
package com.netease.nimlib.sdk.msg.attachment;

public class NotificationAttachment implements MsgAttachment {
    private final String json;

    public NotificationAttachment(String json) {
        this.json = json;
    }

    @Override
    public String toJson(boolean send) {
        return json;
    }
}
