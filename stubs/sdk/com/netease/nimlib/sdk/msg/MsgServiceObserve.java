/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.msg.MsgServiceObserve. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;

import java.util.List;

public interface MsgServiceObserve {
    /** Messages that other accounts send to the signed-in one, on the main thread. */
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);

    void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register);

    /** A message whose status or attachment status changed, on the main thread. */
    void observeMsgStatus(Observer<IMMessage> observer, boolean register);

    /** The bytes of an attachment written so far while it downloads, on the main thread. */
    void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register);
}
