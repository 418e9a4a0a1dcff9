/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.msg.MsgService. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.List;

public interface MsgService {
    /** The chatting account while no chat is open: every incoming message may notify. */
    String MSG_CHATTING_ACCOUNT_NONE = "";

    /** Sends the message; its status (sending, then success or fail) goes to the status observers. */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** The chat on screen: its incoming messages raise no status-bar notification. */
    void setChattingAccount(String account, SessionTypeEnum sessionType);

    void deleteChattingHistory(IMMessage message);

    /** Fetches the attachment's file; the message then goes to the status observers. */
    AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb);

    /** The parser that turns custom attachments' JSON back into the app's attachments. */
    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    /**
     * The anchor's session history before (QUERY_OLD) or after (QUERY_NEW) the anchor's time, at
     * most limit messages, oldest first when asc; an anchor of time 0 stands for now.
     */
    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

    /** The session's messages of one type before the anchor (time 0 = now), newest first. */
    InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type, IMMessage anchor, int limit);
}
