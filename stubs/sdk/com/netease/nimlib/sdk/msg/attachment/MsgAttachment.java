/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.msg.attachment.MsgAttachment. */
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    /** The attachment as JSON; send = the form that goes to the other side (no local path). */
    String toJson(boolean send);
}
