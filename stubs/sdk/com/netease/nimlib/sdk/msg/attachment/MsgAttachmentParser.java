/*
 * Stand-in for the NIM IM SDK (no registry serves it):
 * com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser, which turns a custom message's
 * attachment JSON back into the app's attachment.
 */
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String json);
}
