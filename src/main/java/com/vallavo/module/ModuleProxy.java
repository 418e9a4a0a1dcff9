package com.vallavo.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * What the chat screen does for its panels and actions.
 */
public interface ModuleProxy {

    /** Sends the message and shows it; false when the chat does not send it. */
    boolean sendMessage(IMMessage message);

    boolean isInputCollapsed();

    void collapseInput();

    void reloadMessages();
}
