/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.msg.MessageNotifierCustomization. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MessageNotifierCustomization {
    /** The notification's text for the message, or null for the default. */
    String makeNotifyContent(String nick, IMMessage message);

    String makeTicker(String nick, IMMessage message);
}
