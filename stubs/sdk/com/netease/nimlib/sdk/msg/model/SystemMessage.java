/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.msg.model.SystemMessage. */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SystemMessageType;

public class SystemMessage {
    private final SystemMessageType type;
    private final String fromAccount;

    public SystemMessage(SystemMessageType type, String fromAccount) {
        this.type = type;
        this.fromAccount = fromAccount;
    }

    public SystemMessageType getType() {
        return type;
    }

    public String getFromAccount() {
        return fromAccount;
    }
}
